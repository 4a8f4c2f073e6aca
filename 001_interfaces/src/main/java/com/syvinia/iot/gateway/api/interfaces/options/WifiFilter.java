/*
 * Defines a callback that gives a yes-or-no decision for one WifiSetting.
 */
package com.syvinia.iot.gateway.api.interfaces.options;

import com.syvinia.iot.gateway.api.interfaces.entry.wlan.WifiSetting;

public interface WifiFilter {
    public boolean filter(WifiSetting setting);
}
