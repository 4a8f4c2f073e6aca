/*
 * Event payload with a device id and current topic, published under one topic name built from the
 * shared base prefix.
 */
package com.syvinia.osgi.plugin.iot.device.device.event.ap;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.entity.event.BaseTopicCons;
import lombok.Data;

/**
 * 功能：ap上线
 */
@Data
public class ApOnLineEvent implements EventEntity {

    private String currentTopic;

    private String deviceId;

    @Override
    public String[] topic() {
        // Builds a new one-element array on each call, appending the suffix to the base prefix.
        return new String[]{BaseTopicCons.Base + "ap-online"};
    }
}
