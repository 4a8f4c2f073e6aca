/*
 * Body of a device's network-join request: its MAC and type.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.qlink;

import lombok.Data;

/**
 * 设备入网请求
 */
@Data
public class Request {
    private String deviceMac;
    private String deviceType;
}
