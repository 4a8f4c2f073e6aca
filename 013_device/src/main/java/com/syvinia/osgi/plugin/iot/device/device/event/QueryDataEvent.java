/*
 * Carries a query for parameter values of a device or child device as plain Lombok fields, and
 * names one topic built from the shared queue prefix.
 */
package com.syvinia.osgi.plugin.iot.device.device.event;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.device.device.entity.Parameter;
import com.syvinia.osgi.plugin.iot.entity.event.QueueMessageTopicCons;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessage;
import lombok.Data;

import java.util.List;

@Data
public class QueryDataEvent extends QueueMessage implements EventEntity {

    private String    currentTopic;
    private String    deviceMac;
    private String    childDeviceMac;
    private String    deviceType;
    private List<Parameter> paramCodes;





    /**
     * A new array is built on every call.
     */
    public String[] topic() {
        return new String[]{QueueMessageTopicCons.QueuePrefix + "iot-home-query"};
    }
}
