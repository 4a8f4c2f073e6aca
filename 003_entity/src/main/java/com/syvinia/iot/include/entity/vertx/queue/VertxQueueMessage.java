/*
 * Wraps a VertxMessage for the message queue, where the stored topic is only a suffix that topic()
 * prefixes with the queue root.
 */
package com.syvinia.iot.include.entity.vertx.queue;

import com.syvinia.iot.include.entity.vertx.VertxMessage;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;

import lombok.Data;

/**
 * 发往消息队列的消息，topic为 reply(回复) 或 report(上报)
 */
@Data
public abstract class VertxQueueMessage implements EventEntity {

    /**
     * 消息队列topic前缀，与请求topic前缀{@link com.syvinia.iot.include.entity.vertx.VertxCons}分开
     */
    public static final String VERTX_QUEUE_TOPIC = "com/syvinia/osgi/plugin/vertx-queue/";

    /**
     * Holds the bare suffix, such as reply or report; the generated getTopic returns it unchanged,
     * while topic() returns the full path.
     */
    private String topic;

    private VertxMessage message;

    @Override
    public String[] topic() {
        // A topic of "reply" gives "com/syvinia/osgi/plugin/vertx-queue/reply"; a null suffix
        // gives the prefix followed by the text null.
        return new String[]{VERTX_QUEUE_TOPIC + topic};
    }
}
