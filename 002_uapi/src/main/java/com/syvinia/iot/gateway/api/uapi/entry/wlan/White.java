/*
 * Holds the MAC address of one whitelisted device, with generated accessors.
 */
package com.syvinia.iot.gateway.api.uapi.entry.wlan;

import lombok.Data;

/**
 * 白名单中的一台设备
 */
@Data
public class White {

    private String macAddress;

}
