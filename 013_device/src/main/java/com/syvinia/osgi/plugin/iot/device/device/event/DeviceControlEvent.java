/*
 * Describes a device control message whose device, child device and parameter values are read by
 * key from the inherited message data rather than held in fields; only currentTopic is a
 * Lombok-backed field.
 */
package com.syvinia.osgi.plugin.iot.device.device.event;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.device.device.entity.Parameter;
import com.syvinia.osgi.plugin.iot.entity.event.BaseTopicCons;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessage;
import lombok.Data;

import java.util.List;

@Data
public class DeviceControlEvent extends QueueMessage implements EventEntity {
    private String currentTopic;

    public String[] topic() {
        return new String[]{BaseTopicCons.Base + "iot-home-device-control"};
    }

    public String getDeviceMac() {
        // The cast throws ClassCastException if the stored value is not a String.
        return (String) get("deviceMac");
    }

    public String getDeviceType() {
        return (String) get("deviceType");
    }

    public String getChildDeviceMac() {
        return (String) get("childDeviceMac");
    }

    public List<Parameter> getParams() {
        return getList("params", Parameter.class);
    }
}
