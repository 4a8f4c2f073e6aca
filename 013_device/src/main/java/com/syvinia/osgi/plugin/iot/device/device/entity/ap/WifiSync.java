/*
 * Wi-Fi sync request holding a device id and its payload, with Lombok builder and constructors.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.ap;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

/**
 * 同步网关Wifi配置
 */
@lombok.Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WifiSync {
    private String deviceId;
    /**
     * The simple name Data here refers to this field's type, so the Lombok annotation on the class
     * is written with its full name.
     */
    private Data data;
}
