/*
 * Event payload with a device id and current topic; Lombok's @Data generates its getters, setters,
 * equals, hashCode and toString.
 */
package com.syvinia.osgi.plugin.iot.device.device.event.ap;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.entity.event.BaseTopicCons;
import lombok.Data;

/**
 * 功能：ap绑定
 */
@Data
public class ApBindEvent implements EventEntity {

    private String currentTopic;

    private String deviceId;

    @Override
    public String[] topic() {
        // Builds a new one-element array on each call, so changing it cannot affect other callers.
        return new String[]{BaseTopicCons.Base + "ap-bind"};
    }
}
