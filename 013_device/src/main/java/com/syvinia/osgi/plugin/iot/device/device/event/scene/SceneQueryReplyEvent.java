/*
 * Reply to a scene query that carries the device and child MACs, a data block and a response code.
 */
package com.syvinia.osgi.plugin.iot.device.device.event.scene;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.device.device.entity.DataParameter;
import com.syvinia.osgi.plugin.iot.entity.event.BaseTopicCons;
import lombok.Data;

/**
 * 功能：查询情景模式回复
 */
@Data
public class SceneQueryReplyEvent implements EventEntity {

    private String currentTopic;

    private String deviceMac;

    private String childDeviceMac;

    private DataParameter data;

    /**
     * Boxed, so it stays null until set; unboxing an unset code throws NullPointerException.
     */
    private Integer respCode;


    @Override
    public String[] topic() {
        // Uses the query topic name with a "-reply" suffix, which pairs this reply with its query.
        return new String[]{BaseTopicCons.Base + "iot-home-scene-query-reply"};
    }
}
