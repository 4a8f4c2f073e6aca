/*
 * Plugin operation types, each pairing a lookup code, a display text and the event topic its
 * messages use; getByValue maps a code back to its constant.
 */
package com.syvinia.iot.include.entity.ma;

import static com.syvinia.iot.include.entity.EventTopicCons.BASE_TOPIC;

/**
 * <p>
 * bundle 操作类型
 *
 *
 **/
public enum BundleOptionType {

    /**
     * bundle 操作
     */
    PLUGIN_INSTALL("PLUGIN_INSTALL", "安装插件", BASE_TOPIC + "install"),
    /**
     * Each event topic is the base topic plus a verb, e.g. "syvinia/iot/plugin/start".
     */
    PLUGIN_START("PLUGIN_START", "启动插件", BASE_TOPIC + "start"),
    PLUGIN_STOP("PLUGIN_STOP", "停止插件", BASE_TOPIC + "stop"),
    PLUGIN_UNINSTALL("PLUGIN_UNINSTALL", "卸载插件", BASE_TOPIC + "uninstall"),
    /**
     * The upgrade type publishes on the "update" topic, not an "upgrade" one.
     */
    PLUGIN_UPGRADE("PLUGIN_UPGRADE", "更新插件", BASE_TOPIC + "update"),
    PLUGIN_LIST("PLUGIN_LIST", "获取插件列表", BASE_TOPIC + "list");

    private String value;
    private String text;
    private String event;

    public static BundleOptionType getByValue(String code) {
        for (BundleOptionType type : BundleOptionType.values()) {
            // Exact, case-sensitive match, e.g. "PLUGIN_STOP" gives PLUGIN_STOP; an unknown or
            // null code matches nothing and gives null.
            if (type.value.equals(code)) {
                return type;
            }
        }
        return null;
    }

    public String getValue() {
        return this.value;
    }

    public String getText() {
        return text;
    }

    public String getEvent() {
        return event;
    }

    /**
     * Each code here equals its constant's name, so a code found by getByValue is also a valid
     * valueOf name.
     */
    BundleOptionType(String value, String text, String event) {
        this.value = value;
        this.text = text;
        this.event = event;
    }
}
