/*
 * Turns events into OSGi Event Admin events. Entity events first pass the filter chain. They then
 * go out once per topic, with a generated ID and the entity's Gson JSON as properties, which
 * EventListenerDecorator reads back. Plain topic-and-map events skip the filters and carry only
 * the given data.
 */
package com.syvinia.osgi.ipojo.context.defaults.event;

import com.google.gson.Gson;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.bean.annotation.Resource;
import com.syvinia.osgi.ipojo.context.defaults.bundle.Reference;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;
import com.syvinia.osgi.ipojo.context.utils.StringUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.log.Logger;

/**
 * 事件发布器,无论浅层事件还是深层事件,
 * <p>
 * 最终都为系统事件.
 */
@Component
public class EventPublisher {
    /**
     * 事件包装类json字符串属性名
     */
    public static String EVENT_JSON_CONTENT_NAME = "EVENT_JSON_CONTENT";
    public static String EVENT_ID_NAME = "EVENT_ID";

    /**
     * 日志记录器
     */
    @Log("Event")
    private Logger logger;

    /**
     * Gson工具
     */
    @Requires
    private Gson gson;

    @Reference
    private EventAdmin eventAdmin;

    /**
     * 事件发布过滤器队列
     */
    @Resource
    private List<EventPublishFilter> filters = new LinkedList<>();

    /**
     * 判断事件是否发布 将依次调用过滤器
     */
    private boolean isPublish(EventEntity event, boolean send) {
        boolean publish = true;
        // Filters run in list order, and the first false stops the chain without asking the rest;
        // with no filters, every event is published.
        for (EventPublishFilter filter : filters) {
            publish = filter.handle(event, send);
            if (!publish) return false;
        }
        return publish;
    }

    /**
     * 写出日志
     */
    private void writeLog(Event event) {
        // For events built by the map-based publish, both properties are absent unless the
        // caller's map holds those keys, so the ID logs as null and the placeholder text stands in
        // for the content.
        logger.debug("发布事件 事件ID:[{}] Topic:[{}] 事件内容:[{}]", event.getProperty(EVENT_ID_NAME), event.getTopic(), StringUtils.isEmpty(event.getProperty(EVENT_JSON_CONTENT_NAME)) ? "非包装事件,无法获取内容" : event.getProperty(EVENT_JSON_CONTENT_NAME));
    }


    /**
     * 发送事件
     *
     * @param event 事件
     */
    public void postEvent(Event event) {
        writeLog(event);
        eventAdmin.postEvent(event);
    }

    /**
     * 发送事件
     *
     * @param event 事件
     */
    public void sendEvent(Event event) {
        writeLog(event);
        eventAdmin.sendEvent(event);
    }

    /**
     * 发布事件
     */
    public void publish(EventEntity event) {
        publish(event, false);
    }

    /**
     * @param send  true:sendEvent  false:postEvent
     */
    public void publish(EventEntity event, boolean send) {
        // A rejected event is dropped for all of its topics, because the filters see the whole
        // entity once rather than each topic.
        if (isPublish(event, send))
            for (String topic : event.topic()) {

                Map<String, String> properties = new HashMap<>();
                // The ID hashes the topic together with the current millisecond, e.g. md5 of
                // "orders1000" for topic orders at time 1000, so two publishes to one topic in the
                // same millisecond get the same ID.
                properties.put(EVENT_ID_NAME, StringUtils.md5(topic + System.currentTimeMillis()));
                properties.put(EVENT_JSON_CONTENT_NAME, gson.toJson(event));

                if (send) {
                    sendEvent(new Event(topic, properties));
                } else {
                    postEvent(new Event(topic, properties));
                }
            }
    }

    /**
     * 发布简单事件
     *
     * @param send  true:sendEvent  false:postEvent
     */
    public void publish(String topic, Map<String, ?> data, boolean send) {
        // These events carry no JSON content property, so EventListenerDecorator handlers receive
        // them but never call their listener.
        Event event = new Event(topic, data);

        if (send) {
            sendEvent(event);
        } else {
            postEvent(event);
        }
    }

    /**
     * 发布简单事件
     */
    public void publish(String topic, Map<String, ?> data) {
        publish(topic, data, false);
    }
}
