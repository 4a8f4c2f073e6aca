/*
 * Enumerates Wi-Fi encryption modes, each with a code string and a display message, and maps a
 * code back to its constant through the static lookup.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.ap;

import lombok.Getter;

@Getter
public enum EncryptType {

    OPEN("OPEN", "开放"),
    WEP("WEP", "WEP"),
    WPAPSK("WPAPSK", "WPAPSK"),
    WPAPSK2("WPAPSK2", "WPAPSK2"),
    MIXEDWPAPSK2("MIXEDWPAPSK2", "空值"),
    ;


    private String code;
    private String message;

    /**
     * Exact, case-sensitive scan over all constants; an unknown or null code returns null.
     */
    public static EncryptType getByCode(String code) {
        for (EncryptType type : EncryptType.values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return null;
    }

    EncryptType(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
