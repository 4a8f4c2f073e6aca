/*
 * Replies to a connected-device list request with the gateway LAN host list under the key hosts,
 * marking the reply successful. On exception it logs and answers with a failed reply whose message
 * is the raw exception message.
 */
package com.syvinia.iot.plugin.gateway.info.listener.lan;

import com.syvinia.iot.gateway.api.interfaces.GatewayLan;
import com.syvinia.iot.include.entity.listener.EventListenerAdapter;
import com.syvinia.iot.plugin.gateway.info.event.lan.DeviceMacListEvent;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.event.EventPublisher;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;

import org.osgi.service.log.Logger;

@Component
public class DeviceMacListListener extends EventListenerAdapter<DeviceMacListEvent> {
    @Log("Gateway-Info")
    private Logger logger;
    @Requires
    private GatewayLan lan;
    @Requires
    private EventPublisher publisher;

    @Override
    public void handleEvent(DeviceMacListEvent deviceMacListEvent) {
        publisher.publish(deviceMacListEvent.copy().success().single("hosts", lan.getHostList()).reply());
    }

    @Override
    public void exception(Exception e, DeviceMacListEvent deviceMacListEvent) {
        logger.error("接入设备列表获取失败", e);
        // The exception message is passed as it is, without the prefixed format string the gateway
        // info listeners use.
        publisher.publish(deviceMacListEvent.copy().fail().message(e.getMessage()).reply());
    }

    @Override
    public Class<DeviceMacListEvent> forType() {
        return DeviceMacListEvent.class;
    }
}
