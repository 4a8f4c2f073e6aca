/*
 * Registration request identifying a device by MAC, type, child id and device id.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.bootstrap;

import lombok.Data;

/**
 * 设备注册请求
 */
@Data
public class Bootstrap {
    private String deviceMac;
    private String deviceType;
    private String childDeviceId;
    private String deviceId;
}
