/*
 * Lists the comparisons a condition can use. Gson reads each one from its serialized name, and
 * getByValue maps the same string back to a constant.
 */
package com.syvinia.osgi.module.file.search.enums;

import com.google.gson.annotations.SerializedName;

/**
 * Description: 逻辑类型
 *
 */
public enum ConditionType {
    /**
     * 等于
     */
    @SerializedName("eq")
    Eq("eq","相等"),
    /**
     * 大于
     */
    @SerializedName("gt")
    Gt("gt","大于"),
    /**
     * 小于
     */
    @SerializedName("lt")
    Lt("lt","小于"),
    /**
     * 包含
     */
    @SerializedName("contains")
    Contains("contains","包含");

    /**
     * A case-sensitive scan of every constant, so "gt" gives Gt while "GT" or null gives null.
     */
    public static ConditionType getByValue(String value) {
        ConditionType[] values = ConditionType.values();
        for (ConditionType nameType : values) {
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
    public String getValue() {
        return value;
    }
    public String getText() {
        return text;
    }
    ConditionType(String value, String text){
        this.value = value;
        this.text = text;
    }

}
