/*
 * Event payload with a device id and current topic, published under one topic name built from the
 * shared base prefix.
 */
package com.syvinia.osgi.plugin.iot.device.device.event.ap;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.entity.event.BaseTopicCons;
import lombok.Data;

/**
 * 功能：ap下线
 */
@Data
public class ApOffLineEvent implements EventEntity {

    private String currentTopic;

    private String deviceId;

    @Override
    public String[] topic() {
        // Subscribers must match this suffix exactly as written, including its letter case.
        return new String[]{BaseTopicCons.Base + "ap-offLine"};
    }
}
