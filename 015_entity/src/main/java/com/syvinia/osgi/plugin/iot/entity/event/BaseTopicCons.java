/*
 * Holds the path prefix that each event topic string here is built from.
 */
package com.syvinia.osgi.plugin.iot.entity.event;

public class BaseTopicCons {

    /**
     * 基础路径
     */
    public static String Base = "com/syvinia/osgi/plugin/iot/";
}
