/*
 * Carries an unbind request for a device or child device in Lombok fields.
 */
package com.syvinia.osgi.plugin.iot.device.device.event;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.entity.event.QueueMessageTopicCons;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessage;
import lombok.Data;

@Data
public class UnBindEvent extends QueueMessage implements EventEntity {
    private String deviceMac;
    private String childDeviceMac;
    private String deviceType;
    private String currentTopic;


    /**
     * Unlike the other events here, this lists two topics, both built from the shared queue
     * prefix.
     */
    public String[] topic() {
        return new String[]{QueueMessageTopicCons.QueuePrefix + "iot-home-unbind", QueueMessageTopicCons.QueuePrefix + "networking-bind"};
    }
}
