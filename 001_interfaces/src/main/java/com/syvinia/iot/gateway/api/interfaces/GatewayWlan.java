package com.syvinia.iot.gateway.api.interfaces;

import com.syvinia.iot.gateway.api.interfaces.entry.wlan.WifiSetting;
import com.syvinia.iot.gateway.api.interfaces.entry.wlan.WifiType;
import com.syvinia.iot.gateway.api.interfaces.options.WifiFilter;

import java.util.List;

/**
 * WLAN配置
 */
public interface GatewayWlan {

    /**
     * 无线电磁波状态
     * @param wifiType
     * @return
     */
     boolean getWifiRadioEnable(WifiType wifiType);

    /**
     * 设置无线电磁波状态
     * @return 是否操作成功
     */
    boolean setWifiRadioEnable(WifiType wifiType, boolean enable);

    /**
     * 获取无线网络配置
     * @return 网络配置
     */
    List<WifiSetting> getWifiSetting();

    /**
     * 获取无线网络配置
     * @return 网络配置
     */
    List<WifiSetting> getWifiSetting(WifiFilter filter);

    /**
     * 获取无线网络配置
     * @param wifiFilter wifi条件
     * @return 网络配置
     */
    WifiSetting get(WifiFilter wifiFilter);

    /**
     * 设置无线网络配置
     * @param wifiSetting 网络配置信息
     */
    void setWifi(WifiSetting wifiSetting);

    /**
     * 开启Wifi网络
     * @param type wifi类型
     * @param ssid Wifi名称
     */
    void openWifi(WifiType type, String ssid);

    /**
     * 关闭Wifi网络
     * @param type wifi类型
     * @param ssid Wifi名称
     */
    void closeWifi(WifiType type, String ssid);

    /**
     * 获取该无线网络下的白名单列表
     * @param ssid Wifi名称
     * @return 白名单列表
     */
    List<String> getWifiWhiteList(String ssid);

    /**
     * 添加Wifi白名单，使用Wifi的SSID名称和MAC地址进行添加Wifi白名单
     * @param ssid Wifi名称
     * @param macAddress 网卡地址
     * @return true表示已添加至白名单中，false表示未添加至白名单中
     */
    boolean addWifiWhiteList(String ssid, String macAddress);

    /**
     * 将Wifi设置从白名单中移除，使用Wifi的SSID名称和MAC地址进行删除白名单
     * @param ssid Wifi名称
     * @param macAddress 网卡地址
     * @return true表示已从白名单中移除，false表示未从白名单中移除
     */
    boolean removeWifiWhiteList(String ssid, String macAddress);

    /**
     * 启动Wifi白名单
     * @param ssid Wifi名称
     * @param whiteList 是否要启动白名单设置
     * @return true表示启动或关闭白名单成功，false表示启动或关闭白名单失败
     */
    boolean enableWifiWhiteList(String ssid, boolean whiteList);

}
