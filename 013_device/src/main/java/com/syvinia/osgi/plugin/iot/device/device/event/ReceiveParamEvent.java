/*
 * Holds parameters received for a device or child device in Lombok fields; it mirrors
 * QueryDataEvent field for field, except that the list is named params and the topic differs.
 */
package com.syvinia.osgi.plugin.iot.device.device.event;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.device.device.entity.Parameter;
import com.syvinia.osgi.plugin.iot.entity.event.QueueMessageTopicCons;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessage;
import lombok.Data;

import java.util.List;

@Data
public class ReceiveParamEvent extends QueueMessage implements EventEntity {
    private String currentTopic;
    private String deviceMac;
    private String deviceType;
    private String childDeviceMac;
    private List<Parameter> params;





    public String[] topic() {
        return new String[]{QueueMessageTopicCons.QueuePrefix + "iot-home-operate"};
    }
}
