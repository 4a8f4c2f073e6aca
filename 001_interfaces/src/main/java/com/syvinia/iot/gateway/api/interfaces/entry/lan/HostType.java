/*
 * Defines the host connection kinds, each pairing a lookup value with display text, and maps a
 * string back to its constant.
 */
package com.syvinia.iot.gateway.api.interfaces.entry.lan;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 网络类型
 */
@Getter
@AllArgsConstructor
public enum HostType {

    /**
     * 无线网络
     */
    WiFi("WiFi", "无线"),

    /**
     * 有线网络
     */
    Ethernet("Ethernet", "有线"),

    /**
     * USB网络
     */
    USB("USB", "USB");

    /**
     * 类型
     */
    private String value;

    /**
     * 说明
     */
    private String text;

    /**
     * Matches by exact, case-sensitive equals on value, so "wifi" finds nothing; returns null when
     * no constant matches, including for a null argument.
     */
    public static HostType getByValue(String value) {
        for (HostType hostType : HostType.values()) {
            if (hostType.getValue().equals(value)) {
                return hostType;
            }
        }
        return null;
    }
}
