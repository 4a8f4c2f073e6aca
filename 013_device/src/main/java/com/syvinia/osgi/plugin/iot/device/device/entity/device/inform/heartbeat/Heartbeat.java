/*
 * Heartbeat request that identifies the device only by its id.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.heartbeat;

import lombok.Data;

/**
 * 设备心跳请求
 */
@Data
public class Heartbeat {
    private String deviceId;
}
