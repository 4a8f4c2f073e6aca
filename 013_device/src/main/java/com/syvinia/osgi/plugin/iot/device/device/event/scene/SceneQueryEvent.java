/*
 * Query event that addresses a device by MAC and type, plus an optional child MAC and a parameter
 * list, on one base-prefixed topic.
 */
package com.syvinia.osgi.plugin.iot.device.device.event.scene;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.device.device.entity.Parameter;
import com.syvinia.osgi.plugin.iot.entity.event.BaseTopicCons;
import lombok.Data;

import java.util.List;

/**
 * 功能：查询情景模式
 */
@Data
public class SceneQueryEvent implements EventEntity {

    private String currentTopic;

    private String deviceMac;

    private String deviceType;

    private String childDeviceMac;

    /**
     * Lombok's setter stores the list reference as given, so later changes the caller makes to
     * that list show through here.
     */
    private List<Parameter> params;


    @Override
    public String[] topic() {
        return new String[]{BaseTopicCons.Base + "iot-home-scene-query"};
    }
}
