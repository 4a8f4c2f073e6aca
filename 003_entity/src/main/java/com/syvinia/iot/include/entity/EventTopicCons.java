package com.syvinia.iot.include.entity;

/**
 * Topic roots for plugin events; every topic is one of these prefixes plus a suffix, e.g.
 * "syvinia/iot/plugin/device/list".
 */
public class EventTopicCons {

    /**
     * 基础 topic
     */
    public static final String BASE_TOPIC = "syvinia/iot/plugin/";

    /**
     * 文件基础路径
     */
    public static final String FILE_TOPIC = BASE_TOPIC + "file/";

    /**
     * 设备基础
     */
    public static final String DEVICE_TOPIC = BASE_TOPIC + "device/";

}
