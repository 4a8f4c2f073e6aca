/*
 * Holds one radio's enable flag, transmit power and channel; Lombok generates the accessors.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.ap;

import lombok.Data;

/**
 * 配置信息 响应体对象
 */
@Data
public class ConfigInfoRadio {
    private String Radio;
    private int Enable;
    private String TransmitPower;
    private int Channel;
}
