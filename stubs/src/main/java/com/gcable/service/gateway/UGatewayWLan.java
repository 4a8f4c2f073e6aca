/*
 * STAND-IN: the gateway firmware API cannot be had; this bundle only stands in for it so that the
 * plug-ins can run on an ordinary machine (see README, "Stand-ins").
 */
package com.gcable.service.gateway;

public interface UGatewayWLan {
    boolean getWifiRadioEnable24G();

    boolean getWifiRadioEnable5G();

    boolean setWifiRadioEnable24G(boolean enable);

    boolean setWifiRadioEnable5G(boolean enable);

    /**
     * @return {"wifiParam":[{"LOWG":{..},"HIGHG":{..}},{"LOWG":{..}}]}, every value a string
     */
    String getWifiSetting();

    /**
     * An empty string keeps the current value of that field.
     */
    void setWifiSetting(String type, String ssid, String enable, String authType, String password, String wepKey,
                        String channel, String bandWidth, String radioEnable, String transmitPower);

    /**
     * @return {"whiteList":[{"macAddress":"aa:bb:cc:dd:ee:ff"}],"enable":"1|0"}
     */
    String getWifiWhiteList(String ssid);

    boolean addWifiWhiteList(String ssid, String mac);

    boolean removeWifiWhiteList(String ssid, String mac);

    boolean enableWifiWhiteList(String ssid, boolean enable);
}
