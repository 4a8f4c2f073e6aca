/*
 * Wraps several devices' Wifi settings as a list of SingleWifiSettingView entries.
 */
package com.syvinia.osgi.plugin.iot.entity.uapi.wifi;

import java.util.List;

import lombok.Data;

/**
 * Wifi 设备信息
 *
 */
@Data
public class WifiSettingView {
    
    private List<SingleWifiSettingView> wifiParam;
}
