/*
 * Event that carries only a current topic and no device id, published under the queue-message
 * prefix instead of the base prefix used by the other AP events.
 */
package com.syvinia.osgi.plugin.iot.device.device.event.ap;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.entity.event.QueueMessageTopicCons;
import lombok.Data;

/**
 * 功能：ap更新
 */
@Data
public class ApUpdateEvent implements EventEntity {

    private String currentTopic;

    @Override
    public String[] topic() {
        // Combines the queue prefix with the suffix each time this method is called.
        return new String[]{QueueMessageTopicCons.QueuePrefix + "networking-update"};
    }
}
