/*
 * Message event of type "control-access-device" on the device-gateway-handle topic. It carries a
 * device MAC and two access flags, and Lombok @Data generates their accessors.
 */
package com.syvinia.iot.plugin.gateway.info.event.lan;

import com.syvinia.iot.include.entity.vertx.VertxTypeMessageEvent;
import com.syvinia.iot.plugin.gateway.info.EventTopicCons;
import lombok.Data;

@Data
public class HostBlackSettingEvent extends VertxTypeMessageEvent {

    private String mac;

    /**
     * Boxed Boolean, so it stays null when it is never set.
     */
    private Boolean internetAccess;

    /**
     * Also boxed, so it can be null, separately from internetAccess.
     */
    private Boolean wifiAccess;

    @Override
    protected String[] eventTopic() {
        return new String[]{EventTopicCons.DEVICE_HANDLE};
    }

    @Override
    protected String type() {
        return "control-access-device";
    }

}
