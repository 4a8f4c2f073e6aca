/*
 * Describes one Wifi setting entry as string fields plus a list of SupportedAuthView options, with
 * Lombok @Data generating accessors, equals and toString; transmitPower starts at "100" unless
 * set.
 */
package com.syvinia.osgi.plugin.iot.entity.uapi.wifi;

import java.util.List;

import lombok.Data;

/**
 * 单条Wifi 设备信息
 *
 */
@Data
public class WifiSettingInternalView {
    
    /**
     * Lombok keeps the capitalised field names, so the accessors read getWEPKey, getNeedAuth and
     * so on.
     */
    private String WEPKey;

    private String NeedAuth;

    private String Enable;

    private String SupportedChannel;

    private String BeconType;

    private String Password;

    private String SupportedWidth;

    private String AuthType;

    private String BandWidth;

    private String Channel;

    private String SSID;

    private List<SupportedAuthView> SupportedAuth;
    
    /**
     * 发射功率
     */
    private String transmitPower = "100";
}
