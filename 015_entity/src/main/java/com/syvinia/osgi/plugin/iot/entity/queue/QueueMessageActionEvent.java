/*
 * Event published on the queue action topic that wraps content together with the name of a queue
 * topic. The one-argument constructor sets that queue topic to report, and the no-argument
 * constructor leaves content and queueTopic null. Lombok @Data generates accessors for all three
 * fields.
 */
package com.syvinia.osgi.plugin.iot.entity.queue;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.entity.event.QueueMessageTopicCons;
import lombok.Data;

/**
 * @Description: 队列消息动作事件
 * @see QueueMessageTopicCons
 */
@Data
public class QueueMessageActionEvent implements EventEntity {

    public QueueMessageActionEvent() {
    }

    public QueueMessageActionEvent(Object content) {
        this.content = content;
        this.queueTopic = "report";
    }

    public QueueMessageActionEvent(Object content, String queueTopic) {
        this.content = content;
        this.queueTopic = queueTopic;
    }

    @Override
    public String[] topic() {
        return new String[]{QueueMessageTopicCons.QueueAction};
    }

    /**
     * 主体数据
     */
    private Object content;

    /**
     * 队列主题
     */
    private String queueTopic;

    /**
     * 当前主题
     */
    private String currentTopic;

}
