package com.syvinia.iot.include.entity.gateway;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;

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
        // The device plug-in listens to this change under its own event name and topic.
        return new String[]{
                "com/syvinia/osgi/plugin/iot/gateway-wifi-change"
        };
    }
}
