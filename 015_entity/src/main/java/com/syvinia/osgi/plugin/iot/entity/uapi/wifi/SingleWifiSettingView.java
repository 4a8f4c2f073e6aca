/*
 * Holds one device's Wifi settings as two WifiSettingInternalView entries, HIGHG and LOWG.
 */
package com.syvinia.osgi.plugin.iot.entity.uapi.wifi;

import lombok.Data;

/**
 * 单设备Wifi 设备信息
 *
 */
@Data
public class SingleWifiSettingView {
    
    private WifiSettingInternalView HIGHG;

    private WifiSettingInternalView LOWG;

}
