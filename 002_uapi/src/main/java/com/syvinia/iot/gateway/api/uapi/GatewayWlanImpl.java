/*
 * Adapts the WLAN service to the gateway's Wi-Fi interface. It picks the 2.4G or 5G service call
 * by band, parses the service's nested Wi-Fi JSON into WifiSetting objects, and writes settings
 * back as a ten-string positional argument list. Authentication names are translated in both
 * directions through UAPIWifiEncryptType. Nothing is cached, so every read, including get, fetches
 * fresh JSON from the service.
 */
package com.syvinia.iot.gateway.api.uapi;

import com.gcable.service.gateway.UGatewayWLan;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvinia.iot.gateway.api.interfaces.GatewayWlan;
import com.syvinia.iot.gateway.api.interfaces.entry.wlan.WifiSetting;
import com.syvinia.iot.gateway.api.interfaces.entry.wlan.WifiType;
import com.syvinia.iot.gateway.api.interfaces.options.WifiFilter;
import com.syvinia.iot.gateway.api.uapi.entry.wlan.White;
import com.syvinia.iot.gateway.api.uapi.entry.wlan.WhiteList;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.bundle.Reference;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.osgi.service.log.Logger;

@Component
public class GatewayWlanImpl implements GatewayWlan {
    @Reference
    private UGatewayWLan uGatewayWLan;
    @Requires
    private Gson gson;
    @Log("U.API")
    private Logger logger;

    public boolean getWifiRadioEnable(WifiType type) {
        // Only LOWG selects the 2.4G call. Any other value, null included, reads the 5G radio, and
        // the setter below splits the same way.
        return type == WifiType.LOWG ? uGatewayWLan.getWifiRadioEnable24G() : uGatewayWLan.getWifiRadioEnable5G();
    }

    public boolean setWifiRadioEnable(WifiType type, boolean enable) {
        if (type == WifiType.LOWG) {
            return uGatewayWLan.setWifiRadioEnable24G(enable);
        } else {
            return uGatewayWLan.setWifiRadioEnable5G(enable);
        }
    }

    public List<WifiSetting> getWifiSetting() {
        // Passes an accept-all filter, so every parsed entry is returned.
        return getWifiSetting(new WifiFilter() {
            @Override
            public boolean filter(WifiSetting setting) {
                return true;
            }
        });
    }

    public List<WifiSetting> getWifiSetting(WifiFilter filter) {
        String json = uGatewayWLan.getWifiSetting();

        // the raw JSON carries Wi-Fi passwords, so it is not logged
        logger.debug("获取到原始Wifi信息");

        Type type = new TypeToken<Map<String, List<Map<String, Map<String, Object>>>>>() {
        }.getType();
        // The expected shape is a top-level wifiParam array whose elements map the band keys LOWG
        // and HIGHG to maps of field values.
        Map<String, List<Map<String, Map<String, Object>>>> map = gson.fromJson(json, type);

        List<WifiSetting> wifiSettings = new LinkedList<>();
        for (Map<String, Map<String, Object>> param : map.get("wifiParam")) {
            // One element may hold both bands, and LOWG is added before HIGHG; any other key is
            // ignored. For example, an array whose single element has both keys yields two
            // settings, 2.4G first, and the filter then runs over them in that order.
            if (param.containsKey("LOWG")) {
                wifiSettings.add(uapiToGatewayApi(param.get("LOWG"), WifiType.LOWG));
            }
            if (param.containsKey("HIGHG")) {
                wifiSettings.add(uapiToGatewayApi(param.get("HIGHG"), WifiType.HIGHG));
            }
        }
        List<WifiSetting> list = new LinkedList<>();
        for (WifiSetting wifiSetting : wifiSettings) {
            if (filter.filter(wifiSetting)) {
                list.add(wifiSetting);
            }
        }
        return list;
    }

    public void setWifi(WifiSetting setting) {
        // Arguments follow the service's positional order: band, SSID, enable flag, auth type
        // translated to service naming, and password. Fixed literals, the channel and the radio
        // flag fill the remaining positions. Booleans are sent as "1" or "0".
        uGatewayWLan.setWifiSetting(
                setting.getType().getValue(),
                setting.getSsid(),
                setting.isEnable() ? "1" : "0",
                wifiEncryptToUAPI(setting.getAuthType()),
                setting.getPassword(),
                "WEPKey",
                String.valueOf(setting.getChannel()),
                "40MHZ",
                setting.isRadio() ? "1" : "0",
                "100"
        );
    }

    public void openWifi(WifiType type, String ssid) {
        // Sends only the band, the SSID and the enable flag "1", with an empty string in every
        // other position. closeWifi differs only in sending "0".
        uGatewayWLan.setWifiSetting(type.getValue(), ssid, "1", "", "", "", "", "", "", "");
    }

    public void closeWifi(WifiType type, String ssid) {
        uGatewayWLan.setWifiSetting(type.getValue(), ssid, "0", "", "", "", "", "", "", "");
    }

    public WifiSetting get(WifiFilter filter) {
        // Scans the full unfiltered list and returns the first setting the filter accepts, or null
        // when none matches.
        for (WifiSetting setting : getWifiSetting()) {
            if (filter.filter(setting)) {
                return setting;
            }
        }
        return null;
    }

    public boolean addWifiWhiteList(String ssid, String mac) {
        return uGatewayWLan.addWifiWhiteList(ssid, mac);
    }

    public boolean removeWifiWhiteList(String ssid, String mac) {
        return uGatewayWLan.removeWifiWhiteList(ssid, mac);
    }

    public List<String> getWifiWhiteList(String ssid) {
        String json = uGatewayWLan.getWifiWhiteList(ssid);
        WhiteList list = gson.fromJson(json, WhiteList.class);
        List<String> macs = new LinkedList<>();
        // A null Gson result or a missing whiteList field yields an empty list rather than null.
        if (list != null && list.getWhiteList() != null) {
            for (White white : list.getWhiteList()) {
                macs.add(white.getMacAddress());
            }
        }
        return macs;
    }

    public boolean enableWifiWhiteList(String ssid, boolean enable) {
        return uGatewayWLan.enableWifiWhiteList(ssid, enable);
    }

    private WifiSetting uapiToGatewayApi(Map<String, Object> line, WifiType type) {
        // Enable, NeedAuth and RadioEnable are true only when the field equals the string "1"; any
        // other value, or a missing field, gives false. Channel and TransmitPower are read through
        // toString and parsed as int.
        return WifiSetting.builder()
                .authType(wifiEncryptFromUAPI(line.get("AuthType").toString()))
                .bandWith(line.get("BandWidth").toString())
                .channel(Integer.parseInt(line.get("Channel").toString()))
                .enable("1".equals(line.get("Enable")))
                .needAuth("1".equals(line.get("NeedAuth")))
                .password(line.get("Password").toString())
                .ssid(line.get("SSID").toString())
                .transmitPower(Integer.parseInt(line.get("TransmitPower").toString()))
                .radio("1".equals(line.get("RadioEnable")))
                .type(type)
                .build();
    }

    private String wifiEncryptToUAPI(String encrypt) {
        UAPIWifiEncryptType type = UAPIWifiEncryptType.getByValue(encrypt);
        // For example, WPAPSK2 is sent as WPA2-Personal, while an unlisted value is passed through
        // unchanged.
        return type == null ? encrypt : type.getUAPI();
    }

    private String wifiEncryptFromUAPI(String uapi) {
        UAPIWifiEncryptType type = UAPIWifiEncryptType.getByUAPI(uapi);
        // This is the reverse lookup, so NONE from the service is reported as OPEN, and unknown
        // service names are kept as they are.
        return type == null ? uapi : type.getValue();
    }
}
