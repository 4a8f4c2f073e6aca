/*
 * Payload-free message event that gives VertxTypeMessageEvent the device-gateway-handle topic and
 * the type "get-wifi" through its two overrides.
 */
package com.syvinia.iot.plugin.gateway.info.event.wifi;

import com.syvinia.iot.include.entity.vertx.VertxTypeMessageEvent;
import com.syvinia.iot.plugin.gateway.info.EventTopicCons;

public class GetWifiEvent extends VertxTypeMessageEvent {

    @Override
    protected String[] eventTopic() {
        return new String[]{EventTopicCons.DEVICE_HANDLE};
    }

    @Override
    protected String type() {
        return "get-wifi";
    }
}
