/*
 * Builds a data-submission message with a fixed action, storing device and parameter values by key
 * in the inherited message data; the keys match those DeviceControlEvent reads back.
 */
package com.syvinia.osgi.plugin.iot.device.device.event;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.device.device.entity.Parameter;
import com.syvinia.osgi.plugin.iot.entity.event.BaseTopicCons;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueActionMessage;
import lombok.Data;

import java.util.List;

@Data
public class SubmitDataEvent extends QueueActionMessage implements EventEntity {
    private String currentTopic;

    /**
     * Needed as an explicit no-argument constructor because declaring the three-argument one
     * removes Java's implicit default.
     */
    public SubmitDataEvent(){}

    public SubmitDataEvent(String deviceMac, String childDeviceMac, List<Parameter> params) {
        this.setAction("iot-home-info");
        this.singleton("deviceMac", deviceMac);
        this.singleton("childDeviceMac", childDeviceMac);
        this.singleton("params", params);
    }

    public String[] topic() {
        return new String[]{BaseTopicCons.Base + "device-data-submit"};
    }
}
