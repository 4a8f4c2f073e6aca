/*
 * Fallback WifiSetting converter, registered as component "default", which hands the settings list
 * back unchanged.
 */
package com.syvinia.iot.plugin.gateway.info.converter;

import com.syvinia.iot.gateway.api.interfaces.entry.wlan.WifiSetting;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;

import java.util.List;

@Component(name = "default")
public class DefaultWifiSettingConverter implements WifiSettingConverter {
    @Override
    public Object to(List<WifiSetting> setting) {
        // Returns the very list it was given, not a copy.
        return setting;
    }

    @Override
    public List<WifiSetting> from(String setting) {
        return null;
    }
}
