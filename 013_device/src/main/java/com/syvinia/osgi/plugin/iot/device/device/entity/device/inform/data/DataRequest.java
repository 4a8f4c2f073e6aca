/*
 * Parameter notification keyed by device id and optional child device id, with the reported data.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.data;

import com.syvinia.osgi.plugin.iot.device.device.entity.DataParameter;

import lombok.Data;

/**
 * 设备参数通知
 */
@Data
public class DataRequest {
    private String deviceId;
    private String childDeviceId;
    private DataParameter data;
}
