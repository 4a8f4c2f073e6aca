/*
 * Event whose one topic is the base prefix followed by mqtt-connection-retry. Lombok @Data
 * generates the getter and setter for currentTopic.
 */
package com.syvinia.osgi.plugin.iot.entity.event;

import com.syvinia.osgi.module.event.EventEntity;
import lombok.Data;

/**
 * @Description: MQTT重连成功事件
 */
@Data
public class MqttConnectionRetrySuccess implements EventEntity {
    @Override
    public String[] topic() {
        return new String[]{BaseTopicCons.Base + "mqtt-connection-retry"};
    }
    /**
     * 当前主题
     */
    private String currentTopic;

}
