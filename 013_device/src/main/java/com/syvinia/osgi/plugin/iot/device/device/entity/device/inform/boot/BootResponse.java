/*
 * Lombok data holder for the boot reply: result code and text, timing values and an encryption
 * setting.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.boot;

import lombok.Data;

@Data
public class BootResponse {
    private Integer respCode;
    private String respCont;
    private Long timestamp;
    private Long heartBeatTime;
    private Integer encrypt;
}
