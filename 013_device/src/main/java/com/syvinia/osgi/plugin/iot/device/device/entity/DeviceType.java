/*
 * Enum of device types, each holding the type string; getByValue finds the constant by scanning
 * all values with exact, case-sensitive equality.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity;

import lombok.Getter;

/**
 * 设备类型，value 为 device.type.json 中的 type
 */
@Getter
public enum DeviceType {
    AP("ap");

    private String value;

    DeviceType(String value) {
        this.value = value;
    }

    /**
     * Null for an unknown value.
     */
    public static DeviceType getByValue(String value) {
        for (DeviceType type : DeviceType.values()) {
            // The constant's value is the receiver, so a null argument matches nothing and the
            // lookup returns null.
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return null;
    }
}
