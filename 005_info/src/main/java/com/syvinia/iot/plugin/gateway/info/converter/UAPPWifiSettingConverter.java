/*
 * Turns WifiSetting entries into the nested map layout of the component named "UAPP", which is
 * marked @Primary among WifiSettingConverter components. Each setting becomes a field map wrapped
 * under its band key, and all the wrapped entries sit in one list under "wifiParam".
 */
package com.syvinia.iot.plugin.gateway.info.converter;

import com.syvinia.iot.gateway.api.interfaces.entry.wlan.WifiSetting;
import com.syvinia.iot.gateway.api.interfaces.entry.wlan.WifiType;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Primary;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Component(name = "UAPP")
@Primary
public class UAPPWifiSettingConverter implements WifiSettingConverter {
    @Override
    public Object to(List<WifiSetting> setting) {
        List<Map<String, Map<String, Object>>> list = new LinkedList<>();
        // The list must be non-null, because the loop dereferences it directly.
        for (WifiSetting to : setting) {
            Map<String, Object> line = new HashMap<>();

            line.put("AuthType", to.getAuthType());
            line.put("BandWith", to.getBandWith());
            // Channel and transmit power become strings by concatenation, so channel 6 turns into
            // "6".
            line.put("Channel", to.getChannel() + "");
            line.put("SSID", to.getSsid());
            line.put("Password", to.getPassword());
            line.put("TransmitPower", to.getTransmitPower() + "");

            // The booleans are sent as the strings "1" or "0", not as true or false.
            line.put("Enable", to.isEnable() ? "1" : "0");
            line.put("RadioEnable", to.isRadio() ? "1" : "0");
            line.put("NeedAuth", to.isNeedAuth() ? "1" : "0");

            // Any type other than LOWG, null included, is keyed "HIGHG". Each element is a
            // one-entry map such as {"LOWG": {...}}.
            list.add(Collections.singletonMap(to.getType() == WifiType.LOWG ? "LOWG" : "HIGHG", line));
        }
        // An empty input still gives {"wifiParam": []}.
        return Collections.singletonMap("wifiParam", list);
    }

    @Override
    public List<WifiSetting> from(String setting) {
        return null;
    }
}
