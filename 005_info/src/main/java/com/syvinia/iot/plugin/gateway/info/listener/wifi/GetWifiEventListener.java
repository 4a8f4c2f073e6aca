/*
 * Answers a wifi query by reading the gateway wifi setting and converting it with
 * WifiSettingConverter. Gson serialises the result to JSON, which is published as the settings
 * value of a reply. Errors are logged and produce a failed reply with the exception message.
 */
package com.syvinia.iot.plugin.gateway.info.listener.wifi;

import com.google.gson.Gson;
import com.syvinia.iot.gateway.api.interfaces.GatewayWlan;
import com.syvinia.iot.plugin.gateway.info.converter.WifiSettingConverter;
import com.syvinia.iot.plugin.gateway.info.event.wifi.GetWifiEvent;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.event.EventPublisher;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventListener;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;

import org.osgi.service.log.Logger;

@Component
public class GetWifiEventListener implements EventListener<GetWifiEvent> {
    @Requires
    private GatewayWlan gatewayWlan;
    @Requires
    private EventPublisher publisher;
    @Requires
    private Gson gson;
    @Requires
    private WifiSettingConverter converter;
    @Log("Gateway-Info")
    private Logger logger;

    public String[] topic() {
        return new GetWifiEvent().topic();
    }

    @Override
    public void handleEvent(GetWifiEvent getWifiEvent) {
        // The settings value is a JSON string rather than a nested object, so consumers must parse
        // it; SetWifiEventListener builds its reply the same way.
        publisher.publish(getWifiEvent.copy().single("settings", gson.toJson(converter.to(gatewayWlan.getWifiSetting()))).reply());
    }

    @Override
    public void exception(Exception e, GetWifiEvent getWifiEvent) {
        logger.error("网关Wifi获取失败", e);
        publisher.publish(getWifiEvent.copy().fail().message("网关Wifi获取失败 %s", e.getMessage()).reply());
    }

    @Override
    public Class<GetWifiEvent> forType() {
        return GetWifiEvent.class;
    }
}
