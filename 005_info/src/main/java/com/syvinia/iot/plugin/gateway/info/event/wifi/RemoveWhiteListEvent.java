/*
 * Message event of type "remove" on the device-whitelist topic, the counterpart of the add event.
 * It carries the same SSID and device MAC fields, with accessors generated by Lombok.
 */
package com.syvinia.iot.plugin.gateway.info.event.wifi;

import com.syvinia.iot.include.entity.vertx.VertxTypeMessageEvent;
import com.syvinia.iot.plugin.gateway.info.EventTopicCons;
import lombok.Data;

@Data
public class RemoveWhiteListEvent extends VertxTypeMessageEvent {

    private String ssid;

    /**
     * mac地址
     */
    private String deviceMac;

    @Override
    protected String[] eventTopic() {
        return new String[]{EventTopicCons.DEVICE_WHITE_LIST};
    }

    @Override
    protected String type() {
        return "remove";
    }
}
