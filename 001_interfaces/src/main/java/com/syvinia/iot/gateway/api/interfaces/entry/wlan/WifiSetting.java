package com.syvinia.iot.gateway.api.interfaces.entry.wlan;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Wifi通用配置
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class WifiSetting {

    /**
     * WiFi类型
     */
    private WifiType type;

    /**
     * 启动标志
     */
    private boolean enable;

    /**
     * 热点名称
     */
    private String ssid;

    /**
     * 热点密码
     */
    private String password;

    /**
     * 电磁波状态，true：开启，false：关闭
     */
    private boolean radio;

    /**
     * 信道
     */
    private int channel;

    /**
     * 发射功率
     */
    private int transmitPower;

    /**
     * 认证类型
     */
    private String authType;

    /**
     * 是否要认证(密码)
     */
    private boolean needAuth;

    /**
     * 频宽
     */
    private String bandWith;

}
