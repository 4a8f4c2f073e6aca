/*
 * Holds the MAC address of one blacklisted host, with generated accessors.
 */
package com.syvinia.iot.gateway.api.uapi.entry.lan;

import lombok.Data;

/**
 * 黑名单中的一台主机
 */
@Data
public class HostBlack {

    private String mac;

}
