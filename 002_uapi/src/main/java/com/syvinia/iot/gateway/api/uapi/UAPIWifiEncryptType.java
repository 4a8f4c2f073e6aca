/*
 * Pairs each Wi-Fi authentication name used by the gateway API (value) with the name the WLAN
 * service uses (UAPI). Either name can be looked up by a linear scan over values().
 */
package com.syvinia.iot.gateway.api.uapi;

public enum UAPIWifiEncryptType {
    OPEN("OPEN", "NONE", "开放"),
    WEP("WEP", "WEP", "WEP"),
    WPAPSK("WPAPSK", "WPA-Personal", "WPAPSK"),
    WPAPSK2("WPAPSK2", "WPA2-Personal", "WPAPSK2"),
    MIXED_WPAPSK2("MIXED-WPAPSK2", "WPA-WPA2-Personal", "MIXED-WPAPSK2"),
    ;

    private String value;
    private String UAPI;
    private String text;

    public static UAPIWifiEncryptType getByValue(String value) {
        for (UAPIWifiEncryptType type : values()) {
            // The stored name is the receiver of equals, so a null argument matches nothing and
            // the method returns null. getByUAPI below behaves the same way, and both methods
            // return null for any unlisted name.
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return null;
    }

    public static UAPIWifiEncryptType getByUAPI(String UAPI) {
        for (UAPIWifiEncryptType type : values()) {
            if (type.getUAPI().equals(UAPI)) {
                return type;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    public String getUAPI() {
        return UAPI;
    }

    public String getText() {
        return text;
    }

    UAPIWifiEncryptType(String value, String UAPI, String text) {
        this.value = value;
        this.UAPI = UAPI;
        this.text = text;
    }
}
