/*
 * Replies to a blacklist query with the LAN blacklist under the key macs, marking the reply
 * successful. On exception it logs and publishes a failed reply carrying the exception message.
 */
package com.syvinia.iot.plugin.gateway.info.listener.lan;

import com.syvinia.iot.gateway.api.interfaces.GatewayLan;
import com.syvinia.iot.include.entity.listener.EventListenerAdapter;
import com.syvinia.iot.plugin.gateway.info.event.lan.HostBlackListEvent;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.event.EventPublisher;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;

import org.osgi.service.log.Logger;

@Component
public class HostBlackListListener extends EventListenerAdapter<HostBlackListEvent> {
    @Requires
    private GatewayLan lan;
    @Log("Gateway-Info")
    private Logger logger;
    @Requires
    private EventPublisher publisher;

    @Override
    public void handleEvent(HostBlackListEvent hostBlackListEvent) {
        // The list is fetched inside the publish expression, so an exception from getHostBlackList
        // stops any success reply from being built.
        publisher.publish(hostBlackListEvent.copy().success().single("macs", lan.getHostBlackList()).reply());
    }

    @Override
    public void exception(Exception e, HostBlackListEvent hostBlackListEvent) {
        logger.error("黑名单获取失败", e);
        publisher.publish(hostBlackListEvent.copy().fail().message(e.getMessage()).reply());
    }

    @Override
    public Class<HostBlackListEvent> forType() {
        return HostBlackListEvent.class;
    }
}
