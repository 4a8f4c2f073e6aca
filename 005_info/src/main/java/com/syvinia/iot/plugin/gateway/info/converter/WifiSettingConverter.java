/*
 * Contract for turning a list of WifiSetting into an outgoing object and for parsing a string back
 * into settings.
 */
package com.syvinia.iot.plugin.gateway.info.converter;

import com.syvinia.iot.gateway.api.interfaces.entry.wlan.WifiSetting;

import java.util.List;

public interface WifiSettingConverter {

    Object to(List<WifiSetting> setting);

    List<WifiSetting> from(String setting);
}
