/*
 * Event published under the base prefix followed by gateway-wifi-change. Lombok adds accessors,
 * all-args and no-args constructors and a builder for its single field, currentTopic.
 */
package com.syvinia.osgi.plugin.iot.entity.event.wifi;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.entity.event.BaseTopicCons;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description: 网关WiFi变化事件
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GatewayWifiChangeEvent implements EventEntity {


    @Override
    public String[] topic() {
        return new String[]{BaseTopicCons.Base + "gateway-wifi-change"};
    }

    /**
     * 当前主题
     */
    private String currentTopic;

}
