/*
 * Implements EventEntity directly instead of extending VertxTypeMessageEvent. Its single topic is
 * made by appending "wifi/close-default" to the shared BASE_TOPIC constant, and Lombok @Data
 * generates the accessors.
 */
package com.syvinia.iot.plugin.gateway.info.event.wifi;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;
import lombok.Data;

import static com.syvinia.iot.include.entity.EventTopicCons.BASE_TOPIC;

/**
 * Local event on "syvinia/iot/plugin/wifi/close-default"; it carries only the SSID.
 */
@Data
public class CloseDefaultWifiEvent implements EventEntity {

    /**
     * Shared public prefix for close-task names, reachable without an instance.
     */
    public static final String CLOSE_TASK_NAME_PREFIX = "close-default-wifi-";

    @Override
    public String[] topic() {
        // Builds a new one-element array on every call.
        return new String[]{BASE_TOPIC + "wifi/close-default"};
    }

    private String ssid;
}
