/*
 * Adds a MAC address to the LAN blacklist or removes it, depending on the event's wifiAccess flag.
 * It replies with the outcome and echoes the MAC. Exceptions are logged and answered with a failed
 * reply.
 */
package com.syvinia.iot.plugin.gateway.info.listener.lan;

import com.syvinia.iot.gateway.api.interfaces.GatewayLan;
import com.syvinia.iot.include.entity.listener.EventListenerAdapter;
import com.syvinia.iot.plugin.gateway.info.event.lan.HostBlackSettingEvent;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.event.EventPublisher;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;

import org.osgi.service.log.Logger;

@Component
public class HostBlackSettingListener extends EventListenerAdapter<HostBlackSettingEvent> {
    @Requires
    private GatewayLan lan;
    @Log("Gateway-Info")
    private Logger logger;
    @Requires
    private EventPublisher publisher;

    @Override
    public void handleEvent(HostBlackSettingEvent hostBlackSettingEvent) {
        // Starts as false, so a null wifiAccess skips both LAN calls and yields an unsuccessful
        // reply that still echoes the MAC.
        boolean success = false;
        if (hostBlackSettingEvent.getWifiAccess() != null) {
            // True adds the MAC to the blacklist and false removes it, and the reply's success
            // flag is whatever the LAN service returned. For example, wifiAccess false with
            // removeHostBlack returning true gives a successful reply.
            if (hostBlackSettingEvent.getWifiAccess()) {
                success = lan.addHostBlack(hostBlackSettingEvent.getMac());
            } else {
                success = lan.removeHostBlack(hostBlackSettingEvent.getMac());
            }
        }
        publisher.publish(hostBlackSettingEvent.copy().success(success).single("mac", hostBlackSettingEvent.getMac()).reply());
    }

    @Override
    public void exception(Exception e, HostBlackSettingEvent hostBlackSettingEvent) {
        logger.error("黑名单设置失败", e);
        publisher.publish(hostBlackSettingEvent.copy().fail().message(e.getMessage()).reply());
    }

    @Override
    public Class<HostBlackSettingEvent> forType() {
        return HostBlackSettingEvent.class;
    }
}
