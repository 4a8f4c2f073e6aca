package com.syvinia.iot.gateway.api.interfaces.entry.wlan;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Wifi频段
 */
@Getter
@AllArgsConstructor
public enum WifiType {

    /**
     * 2.4G
     */
    LOWG("LOWG"),

    /**
     * 5G
     */
    HIGHG("HIGHG");

    /**
     * 类型，即网关接口使用的名称
     */
    private String value;

    /**
     * Matches the exact value; returns null when nothing matches, including a null value.
     */
    public static WifiType getByValue(String value) {
        // Each constant's value is non-null, so calling equals on it keeps a null argument from
        // throwing; matching is case-sensitive.
        for (WifiType wifiType : WifiType.values()) {
            if (wifiType.getValue().equals(value)) {
                return wifiType;
            }
        }
        return null;
    }
}
