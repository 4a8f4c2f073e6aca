/*
 * Event published on the queue result topic that carries response content and a queue topic name.
 * The one-argument constructor sets the queue topic to reply, and the no-argument constructor
 * leaves content and queueTopic null. Lombok @Data supplies the accessors.
 */
package com.syvinia.osgi.plugin.iot.entity.queue;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.entity.event.QueueMessageTopicCons;
import lombok.Data;

/**
 * @Description: 队列消息响应事件
 */
@Data
public class QueueMessageEventResult implements EventEntity {

    @Override
    public String[] topic() {
        return new String[]{QueueMessageTopicCons.QueueResult};
    }

    public QueueMessageEventResult(){}

    public QueueMessageEventResult(Object content) {
        this.content = content;
        this.queueTopic = "reply";
    }

    public QueueMessageEventResult(Object content, String queueTopic) {
        this.content = content;
        this.queueTopic = queueTopic;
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
