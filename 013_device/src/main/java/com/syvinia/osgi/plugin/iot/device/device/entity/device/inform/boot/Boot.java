/*
 * Device online request carrying the device id, type, address, child device id and extra boot
 * data.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.boot;

import lombok.Data;

/**
 * 设备上线请求，ipAddress 可带端口（ip:port）
 */
@Data
public class Boot {
    private String deviceId;
    private String deviceType;
    private String ipAddress;
    private String childDeviceId;
    private BootData XData;
}
