/*
 * Message event of type "add" on the device-whitelist topic, not the device-handle topic. It
 * carries an SSID and a device MAC, with accessors generated by Lombok.
 */
package com.syvinia.iot.plugin.gateway.info.event.wifi;

import com.syvinia.iot.include.entity.vertx.VertxTypeMessageEvent;
import com.syvinia.iot.plugin.gateway.info.EventTopicCons;
import lombok.Data;

@Data
public class AddWhiteListEvent extends VertxTypeMessageEvent {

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
        return "add";
    }
}
