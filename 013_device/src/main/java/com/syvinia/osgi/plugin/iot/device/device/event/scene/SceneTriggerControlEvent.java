/*
 * Scene switch command with the same fields as the scene query event, routed to its own
 * base-prefixed topic instead.
 */
package com.syvinia.osgi.plugin.iot.device.device.event.scene;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.device.device.entity.Parameter;
import com.syvinia.osgi.plugin.iot.entity.event.BaseTopicCons;
import lombok.Data;

import java.util.List;

/**
 * 功能：情景模式切换
 */
@Data
public class SceneTriggerControlEvent implements EventEntity {

    private String currentTopic;

    private String deviceMac;

    private String deviceType;

    private String childDeviceMac;

    /**
     * Holds the parameters for the switch; Lombok's setter stores the caller's list reference as
     * given.
     */
    private List<Parameter> params;


    @Override
    public String[] topic() {
        return new String[]{BaseTopicCons.Base + "iot-home-scene-trigger-control"};
    }
}
