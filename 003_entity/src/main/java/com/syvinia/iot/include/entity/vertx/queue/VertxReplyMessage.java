/*
 * Wraps a VertxMessage as a queue message whose topic is always set to "reply" on construction.
 */
package com.syvinia.iot.include.entity.vertx.queue;

import com.syvinia.iot.include.entity.vertx.VertxMessage;
import lombok.Data;

/**
 * 数据回复
 */
@Data
public class VertxReplyMessage extends VertxQueueMessage {
    public VertxReplyMessage(VertxMessage message) {
        super.setTopic("reply");
        super.setMessage(message);
    }
}
