/*
 * Gateway add request whose gwType starts as "HGW" until a setter replaces it.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.qlink;

import lombok.Data;

@Data
public class AddGw {
    private String gwType = "HGW"; //网关类型
    private String gwAddress;
    private String gwToken;
}
