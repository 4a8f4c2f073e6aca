/*
 * Wi-Fi encryption modes, each pairing a protocol value string with display text.
 */
package com.syvinia.osgi.plugin.iot.device;

public enum  WifiEncryptType {

    OPEN("OPEN", "开放"),
    WEP("WEP", "WEP"),
    WPAPSK("WPAPSK", "WPAPSK"),
    WPAPSK2("WPAPSK2", "WPAPSK2"),
    MIXED_WPAPSK2("MIXED-WPAPSK2", "MIXED-WPAPSK2");

    /**
     * Linear, case-sensitive match on value rather than on the constant name, so "MIXED-WPAPSK2"
     * resolves to MIXED_WPAPSK2; unknown or null input returns null.
     */
    public static WifiEncryptType getByValue(String value) {
        for (WifiEncryptType wifiEncryptType : WifiEncryptType.values()) {
            if (wifiEncryptType.getValue().equals(value)) {
                return wifiEncryptType;
            }
        }
        return null;
    }

    private String value;
    private String text;

    public String getValue() {
        return this.value;
    }

    public String getText() {
        return this.text;
    }

    WifiEncryptType(String value, String text) {
        this.value = value;
        this.text = text;
    }

}
