/*
 * Message event of type "set-wifi" on the device-gateway-handle topic. It carries the Wi-Fi
 * parameters as seven String fields, with accessors generated by Lombok @Data.
 */
package com.syvinia.iot.plugin.gateway.info.event.wifi;

import com.syvinia.iot.include.entity.vertx.VertxTypeMessageEvent;
import com.syvinia.iot.plugin.gateway.info.EventTopicCons;
import lombok.Data;

@Data
public class SetWifiEvent extends VertxTypeMessageEvent {

    private String ssid;
    /**
     * Every field is a String, including on/off, radio and type, so whoever reads the event must
     * convert the values.
     */
    private String onOff;
    private String authenticationType;
    private String password;
    private String currentChannel;
    private String isRadio;
    private String wifiType;

    @Override
    protected String[] eventTopic() {
        return new String[]{EventTopicCons.DEVICE_HANDLE};
    }

    @Override
    protected String type() {
        return "set-wifi";
    }

}
