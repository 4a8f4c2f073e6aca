/*
 * Message event of type "get-black-device-list" on the device-gateway-handle topic. It declares no
 * fields of its own, so @Data adds nothing beyond the inherited state.
 */
package com.syvinia.iot.plugin.gateway.info.event.lan;

import com.syvinia.iot.include.entity.vertx.VertxTypeMessageEvent;
import com.syvinia.iot.plugin.gateway.info.EventTopicCons;
import lombok.Data;

@Data
public class HostBlackListEvent extends VertxTypeMessageEvent {
    @Override
    protected String[] eventTopic() {
        return new String[]{EventTopicCons.DEVICE_HANDLE};
    }

    @Override
    protected String type() {
        return "get-black-device-list";
    }

}
