/*
 * One Wi-Fi network's radio band, SSID and password, as plain fields.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.wifi;

import lombok.Data;

/**
 * AP所属Wifi信息
 */
@Data
public class WifiInfo {
    private String radio;
    private String ssid;
    private String password;
}
