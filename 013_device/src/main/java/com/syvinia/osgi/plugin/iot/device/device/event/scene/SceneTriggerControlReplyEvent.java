/*
 * Event payload for the reply to a scene-trigger control, carrying device and child MACs,
 * parameter data and a response code; Lombok's @Data generates its accessors.
 */
package com.syvinia.osgi.plugin.iot.device.device.event.scene;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.device.device.entity.DataParameter;
import com.syvinia.osgi.plugin.iot.entity.event.BaseTopicCons;
import lombok.Data;

@Data
public class SceneTriggerControlReplyEvent implements EventEntity {

    private String currentTopic;
    private String deviceMac;
    private String childDeviceMac;
    private DataParameter data;
    private Integer respCode;

    @Override
    public String[] topic() {
        // The only topic is the shared base prefix joined to a fixed suffix.
        return new String[]{BaseTopicCons.Base + "iot-home-scene-trigger-control-reply"};
    }


}
