/*
 * Holds one SSID entry from the AP's configuration report, with Lombok generating accessors,
 * equals, hashCode and toString.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.ap;

import lombok.Data;

/**
 * 配置信息 响应体对象
 */
@Data
public class ConfigInfoConfiguration {
    private String Radio;
    private int Index;
    private int Enable;
    private String SSID;
    private String SecurityMode;
    private String Pwd;
    private int MaxAssociateNum;
    private int SSIDAdvertisementEnable;
}
