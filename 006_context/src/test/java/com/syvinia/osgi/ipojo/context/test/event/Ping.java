/*
 * Event payload carrying a text and the single topic it is published on.
 */
package com.syvinia.osgi.ipojo.context.test.event;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;

public class Ping implements EventEntity {
    String text;

    /**
     * PingListener also builds one with this constructor just to read the topic.
     */
    public Ping() {
    }

    Ping(String text) {
        this.text = text;
    }

    @Override
    public String[] topic() {
        return new String[]{"com/syvinia/test/ping"};
    }
}
