/*
 * An event payload that is also a HashMap and carries one or more topics for EventPublisher; the
 * topic array is transient, so Java serialization leaves it out.
 */
package com.syvinia.osgi.ipojo.context.defaults.event;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;

import java.util.HashMap;

/**
 * 封装事件对象
 */
@SuppressWarnings("serial")
public class EventMap<K, V> extends HashMap<K, V> implements EventEntity {
    private transient String[] topic;

    @Override
    public String[] topic() {
        return topic;
    }

    public EventMap(String[] topic) {
        this.topic = topic;
    }

    public EventMap(String topic) {
        this.topic = new String[]{topic};
    }
}
