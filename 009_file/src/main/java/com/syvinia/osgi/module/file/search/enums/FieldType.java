/*
 * Lists the file fields a condition can read. Gson reads each one from its serialized name, and
 * getByValue maps that same string back to a constant.
 */
package com.syvinia.osgi.module.file.search.enums;

import com.google.gson.annotations.SerializedName;

/**
 * Description: 筛选字段
 *
 */
public enum FieldType {

    /**
     * 文件名称
     */
    @SerializedName("fileName")
    FileName("fileName", "文件名称"),

    /**
     * 后缀名
     */
    @SerializedName("suffix")
    Suffix("suffix", "文件后缀"),

    /**
     * 最后修改时间
     */
    @SerializedName("lastTime")
    LastTime("lastTime", "最后修改时间");

    /**
     * A case-sensitive linear scan: "suffix" gives Suffix, while an unknown name or null gives
     * null.
     */
    public static FieldType getByValue(String value) {
        FieldType[] values = FieldType.values();
        for (FieldType nameType : values) {
            if (nameType.getValue().equals(value)) {
                return nameType;
            }
        }
        return null;
    }

    private String value;
    /**
     * Chinese display label.
     */
    private String text;

    FieldType(String value, String text) {
        this.value = value;
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

}
