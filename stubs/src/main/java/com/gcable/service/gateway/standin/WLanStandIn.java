/*
 * STAND-IN: the gateway firmware API cannot be had; this bundle only stands in for it so that the
 * plug-ins can run on an ordinary machine (see README, "Stand-ins").
 */
package com.gcable.service.gateway.standin;

import com.gcable.service.gateway.UGatewayWLan;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wi-Fi entries per band (LOWG = 2.4G, HIGHG = 5G): the main network on both bands and the guide
 * network CMCC-QLINK (closed) on LOWG; radio flags per band and a white list per SSID.
 */
public class WLanStandIn implements UGatewayWLan {

    private static final String LOWG = "LOWG";
    private static final String HIGHG = "HIGHG";
    private static final String GUIDE_SSID = "CMCC-QLINK";

    private final Gson gson = new Gson();
    private final Map<String, List<Map<String, String>>> bands = new LinkedHashMap<>();
    private final Map<String, Boolean> radio = new HashMap<>();
    private final Map<String, Set<String>> whiteLists = new HashMap<>();
    private final Map<String, Boolean> whiteListEnabled = new HashMap<>();

    WLanStandIn() {
        bands.put(LOWG, new LinkedList<Map<String, String>>());
        bands.put(HIGHG, new LinkedList<Map<String, String>>());
        bands.get(LOWG).add(entry("Gateway-2.4G", "1", "WPA2-Personal", "12345678", "6", "1,2,3,4,5,6,7,8,9,10,11,12,13"));
        bands.get(LOWG).add(entry(GUIDE_SSID, "0", "NONE", "", "6", "1,2,3,4,5,6,7,8,9,10,11,12,13"));
        bands.get(HIGHG).add(entry("Gateway-5G", "1", "WPA2-Personal", "12345678", "36", "36,40,44,48,149,153,157,161"));
        radio.put(LOWG, true);
        radio.put(HIGHG, true);
    }

    private static Map<String, String> entry(String ssid, String enable, String authType, String password, String channel,
                                             String supportedChannel) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("SSID", ssid);
        entry.put("Enable", enable);
        entry.put("AuthType", authType);
        entry.put("Password", password);
        entry.put("WEPKey", "");
        entry.put("Channel", channel);
        entry.put("BandWidth", "40MHZ");
        entry.put("TransmitPower", "100");
        entry.put("SupportedChannel", supportedChannel);
        entry.put("SupportedWidth", "20MHZ,40MHZ");
        entry.put("BeconType", "1");
        return entry;
    }

    @Override
    public synchronized boolean getWifiRadioEnable24G() {
        return radio.get(LOWG);
    }

    @Override
    public synchronized boolean getWifiRadioEnable5G() {
        return radio.get(HIGHG);
    }

    @Override
    public synchronized boolean setWifiRadioEnable24G(boolean enable) {
        radio.put(LOWG, enable);
        return true;
    }

    @Override
    public synchronized boolean setWifiRadioEnable5G(boolean enable) {
        radio.put(HIGHG, enable);
        return true;
    }

    @Override
    public synchronized String getWifiSetting() {
        List<Map<String, Object>> wifiParam = new LinkedList<>();
        for (Map.Entry<String, List<Map<String, String>>> band : bands.entrySet()) {
            List<Map<String, String>> entries = band.getValue();
            for (int i = 0; i < entries.size(); i++) {
                if (wifiParam.size() <= i) {
                    wifiParam.add(new LinkedHashMap<String, Object>());
                }
                Map<String, Object> view = new LinkedHashMap<String, Object>(entries.get(i));
                view.put("RadioEnable", radio.get(band.getKey()) ? "1" : "0");
                view.put("NeedAuth", "NONE".equals(entries.get(i).get("AuthType")) ? "0" : "1");
                view.put("transmitPower", entries.get(i).get("TransmitPower"));
                view.put("SupportedAuth", authTypes());
                wifiParam.get(i).put(band.getKey(), view);
            }
        }
        return gson.toJson(Collections.singletonMap("wifiParam", wifiParam));
    }

    private static List<Map<String, String>> authTypes() {
        List<Map<String, String>> list = new LinkedList<>();
        for (String authType : new String[]{"NONE", "WEP", "WPA-Personal", "WPA2-Personal", "WPA-WPA2-Personal"}) {
            list.add(Collections.singletonMap("AuthType", authType));
        }
        return list;
    }

    /**
     * Changes the entry of that band with that SSID, else the band's main (non-guide) entry.
     */
    @Override
    public synchronized void setWifiSetting(String type, String ssid, String enable, String authType, String password,
                                            String wepKey, String channel, String bandWidth, String radioEnable,
                                            String transmitPower) {
        List<Map<String, String>> entries = bands.get(type);
        if (entries == null) {
            return;
        }
        Map<String, String> entry = find(entries, ssid);
        if (entry == null) {
            for (Map<String, String> candidate : entries) {
                if (!GUIDE_SSID.equals(candidate.get("SSID"))) {
                    entry = candidate;
                    break;
                }
            }
        }
        if (entry == null) {
            return;
        }
        put(entry, "SSID", ssid);
        put(entry, "Enable", enable);
        put(entry, "AuthType", authType);
        put(entry, "Password", password);
        put(entry, "WEPKey", wepKey);
        put(entry, "Channel", channel);
        put(entry, "BandWidth", bandWidth);
        put(entry, "TransmitPower", transmitPower);
        if (radioEnable != null && !radioEnable.isEmpty()) {
            radio.put(type, "1".equals(radioEnable));
        }
    }

    private static Map<String, String> find(List<Map<String, String>> entries, String ssid) {
        for (Map<String, String> entry : entries) {
            if (entry.get("SSID").equals(ssid)) {
                return entry;
            }
        }
        return null;
    }

    private static void put(Map<String, String> entry, String key, String value) {
        if (value != null && !value.isEmpty()) {
            entry.put(key, value);
        }
    }

    private boolean known(String ssid) {
        for (List<Map<String, String>> entries : bands.values()) {
            if (find(entries, ssid) != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized String getWifiWhiteList(String ssid) {
        List<Map<String, String>> list = new LinkedList<>();
        if (whiteLists.containsKey(ssid)) {
            for (String mac : whiteLists.get(ssid)) {
                list.add(Collections.singletonMap("macAddress", mac));
            }
        }
        Map<String, Object> whiteList = new LinkedHashMap<>();
        whiteList.put("whiteList", list);
        whiteList.put("enable", Boolean.TRUE.equals(whiteListEnabled.get(ssid)) ? "1" : "0");
        return gson.toJson(whiteList);
    }

    @Override
    public synchronized boolean addWifiWhiteList(String ssid, String mac) {
        if (!known(ssid) || mac == null) {
            return false;
        }
        if (!whiteLists.containsKey(ssid)) {
            whiteLists.put(ssid, new LinkedHashSet<String>());
        }
        whiteLists.get(ssid).add(mac);
        return true;
    }

    @Override
    public synchronized boolean removeWifiWhiteList(String ssid, String mac) {
        return whiteLists.containsKey(ssid) && whiteLists.get(ssid).remove(mac);
    }

    @Override
    public synchronized boolean enableWifiWhiteList(String ssid, boolean enable) {
        if (!known(ssid)) {
            return false;
        }
        whiteListEnabled.put(ssid, enable);
        return true;
    }
}
