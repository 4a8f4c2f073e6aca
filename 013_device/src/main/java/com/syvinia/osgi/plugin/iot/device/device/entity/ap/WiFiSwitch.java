/*
 * AP Wi-Fi switch request carrying a device id and its switch data, buildable through a Lombok
 * builder.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.ap;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * AP Wifi开关
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WiFiSwitch {
    private String deviceId;
    private WifiSwitchData data;
}
