/*
 * Removes a device from an SSID's whitelist: the device MAC is normalised with colons and passed
 * with the SSID to the WLAN service. The boolean result becomes the reply's success flag. MAC
 * handling matches AddWhiteListEventListener, but no wifi is opened and nothing is scheduled;
 * exceptions are logged with the event and answered with a failed reply.
 */
package com.syvinia.iot.plugin.gateway.info.listener.wifi;

import com.syvinia.iot.gateway.api.interfaces.GatewayWlan;
import com.syvinia.iot.include.helper.MacAddressHelper;
import com.syvinia.iot.plugin.gateway.info.event.wifi.RemoveWhiteListEvent;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.event.EventPublisher;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventListener;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;

import org.osgi.service.log.Logger;

@Component
public class RemoveWhiteListEventListener implements EventListener<RemoveWhiteListEvent> {
    @Log("Gateway-Info")
    private Logger logger;

    @Requires
    private GatewayWlan gatewayWlan;
    @Requires
    private EventPublisher publisher;
    @Requires
    private MacAddressHelper macAddressHelper;

    public String[] topic() {
        return new RemoveWhiteListEvent().topic();
    }

    @Override
    public void handleEvent(RemoveWhiteListEvent event) {
        // Uses the same addColon conversion as the add path, so a MAC sent in the same form to
        // both events targets the same whitelist entry.
        String mac = macAddressHelper.addColon(event.getDeviceMac());

        logger.debug("移除白名单 ssid: {} 原始mac地址: {} 更改mac地址为: {}", event.getSsid(), event.getDeviceMac(), mac);
        publisher.publish(event.copy().success(gatewayWlan.removeWifiWhiteList(event.getSsid(), mac)).reply());
    }

    @Override
    public void exception(Exception e, RemoveWhiteListEvent event) {
        // The event is logged as a placeholder argument with the exception last, so the OSGi
        // logger records the exception and its stack trace.
        logger.error("白名单移除失败 事件对象: {}", event, e);
        publisher.publish(event.copy().message("白名单移除失败 %s", e.getMessage()).fail().reply());
    }

    @Override
    public Class<RemoveWhiteListEvent> forType() {
        return RemoveWhiteListEvent.class;
    }
}
