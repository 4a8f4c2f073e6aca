/*
 * Wraps a VertxMessage as a queue message whose topic is always set to "report" on construction.
 */
package com.syvinia.iot.include.entity.vertx.queue;

import com.syvinia.iot.include.entity.vertx.VertxMessage;
import lombok.Data;

/**
 * 设备指令类
 */
@Data
public class VertxActionMessage extends VertxQueueMessage {
    public VertxActionMessage(VertxMessage message) {
        super.setTopic("report");
        super.setMessage(message);
    }
}
