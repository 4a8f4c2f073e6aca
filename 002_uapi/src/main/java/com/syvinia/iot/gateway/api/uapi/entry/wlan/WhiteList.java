/*
 * Wraps a list of White entries; the list is null until set, since it has no default.
 */
package com.syvinia.iot.gateway.api.uapi.entry.wlan;

import java.util.List;

import lombok.Data;

/**
 * 一个SSID的白名单
 */
@Data
public class WhiteList {

    private List<White> whiteList;

}
