/*
 * Request pairing a device id and an optional child device id with the parameter data to apply or
 * query.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.control;

import com.syvinia.osgi.plugin.iot.device.device.entity.DataParameter;

import lombok.Data;

/**
 * 设备控制/查询请求
 */
@Data
public class DeviceControl {
    private String deviceId;
    private String childDeviceId;
    private DataParameter data;
}
