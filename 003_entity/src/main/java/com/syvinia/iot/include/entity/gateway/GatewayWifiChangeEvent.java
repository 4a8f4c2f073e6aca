package com.syvinia.iot.include.entity.gateway;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;

import static com.syvinia.iot.include.entity.EventTopicCons.BASE_TOPIC;

/**
 * <p>
 * 网关的ssid改变了
 *
 *
 **/
public class GatewayWifiChangeEvent implements EventEntity {

    /**
     * @return
     * @describe: topic
     * @params:
     **/
    @Override
    public String[] topic() {
        // Resolves to "syvinia/iot/plugin/wifi/change", directly under the base topic rather than
        // the device or file roots.
        return new String[]{
                BASE_TOPIC+"wifi/change"
        };
    }
}
