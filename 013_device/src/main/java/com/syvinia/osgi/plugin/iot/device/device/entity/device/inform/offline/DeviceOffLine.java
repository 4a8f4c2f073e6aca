/*
 * Offline request naming the device and, where relevant, its child device.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.offline;

import lombok.Data;

/**
 * 设备离线请求
 */
@Data
public class DeviceOffLine {
    private String deviceId;
    private String childDeviceId;
}
