package com.syvinia.osgi.plugin.iot.device.device.entity.ap;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * MaxAssociateNum is 20 unless set, from the no-argument constructor and the builder alike.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class Configuration {
    /**
     * 信道
     */
    private String Radio;
    /**
     * 索引
     */
    private int Index;
    /**
     * 启用
     */
    private int Enable;
    /**
     * 名称
     */
    private String SSID;
    /**
     * 加密方式
     */
    private String SecurityMode;
    /**
     * 密码
     */
    private String Pwd;
    /**
     * 最多接入值
     */
    @Builder.Default
    private int MaxAssociateNum = 20;
    /**
     * SSID广播状态
     */
    private int SSIDAdvertisementEnabled;
}
