/*
 * Applies a partial wifi configuration. It finds the existing setting of the requested type,
 * builds a new WifiSetting in which each blank event field falls back to the existing value, and
 * writes it to the gateway. It then reads the setting back and replies with it as JSON, in the
 * same shape GetWifiEventListener produces. Last, it publishes a GatewayWifiChangeEvent; failures
 * are logged with the event's JSON and answered with a failed reply.
 */
package com.syvinia.iot.plugin.gateway.info.listener.wifi;

import com.google.gson.Gson;
import com.syvinia.iot.gateway.api.interfaces.GatewayWlan;
import com.syvinia.iot.gateway.api.interfaces.entry.wlan.WifiSetting;
import com.syvinia.iot.gateway.api.interfaces.entry.wlan.WifiType;
import com.syvinia.iot.gateway.api.interfaces.options.WifiFilter;
import com.syvinia.iot.include.entity.gateway.GatewayWifiChangeEvent;
import com.syvinia.iot.plugin.gateway.info.converter.WifiSettingConverter;
import com.syvinia.iot.plugin.gateway.info.event.wifi.SetWifiEvent;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.event.EventPublisher;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventListener;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;
import com.syvinia.osgi.ipojo.context.utils.StringUtils;

import org.osgi.service.log.Logger;

@Component
public class SetWifiEventListener implements EventListener<SetWifiEvent> {
    @Requires
    private GatewayWlan gatewayWlan;
    @Requires
    private EventPublisher publisher;
    @Requires
    private Gson gson;
    @Log("Gateway-Info")
    private Logger logger;
    @Requires
    private WifiSettingConverter converter;

    public String[] topic() {
        return new SetWifiEvent().topic();
    }

    @Override
    public void handleEvent(final SetWifiEvent setWifiEvent) {
        logger.debug("设置wifi信息 {}", setWifiEvent);
        // Selects the current setting whose type matches the event's wifiType and skips the
        // network with the fixed reserved SSID, so that network is never the source of fallback
        // values.
        WifiSetting old = gatewayWlan.get(new WifiFilter() {
            public boolean filter(WifiSetting setting) {
                return !"CMCC-QLINK".equals(setting.getSsid()) && setting.getType() == WifiType.getByValue(setWifiEvent.getWifiType());
            }
        });

        // An empty isRadio, password, onOff, authenticationType or currentChannel keeps the old
        // value. The flags become true only for "1", so onOff "0" disables and "" keeps
        // old.isEnable(). A currentChannel of "11" parses to 11, while a non-numeric value throws
        // NumberFormatException. SSID and type always come from the event with no fallback, and
        // needAuth is true exactly when the effective password, new or kept, is non-empty.
        gatewayWlan.setWifi(WifiSetting.builder()
                                       .type(WifiType.getByValue(setWifiEvent.getWifiType()))
                                       .radio(StringUtils.isEmpty(setWifiEvent.getIsRadio()) ? old.isRadio() : "1".equals(setWifiEvent.getIsRadio()))
                                       .ssid(setWifiEvent.getSsid())
                                       .password(StringUtils.isEmpty(setWifiEvent.getPassword()) ? old.getPassword() : setWifiEvent.getPassword())
                                       .enable(StringUtils.isEmpty(setWifiEvent.getOnOff()) ? old.isEnable() : "1".equals(setWifiEvent.getOnOff()))
                                       .authType(StringUtils.isEmpty(setWifiEvent.getAuthenticationType()) ? old.getAuthType() : setWifiEvent.getAuthenticationType())
                                       .needAuth(!StringUtils.isEmpty(StringUtils.isEmpty(setWifiEvent.getPassword()) ? old.getPassword() : setWifiEvent.getPassword()))
                                       .channel(StringUtils.isEmpty(setWifiEvent.getCurrentChannel()) ? old.getChannel() : Integer.parseInt(setWifiEvent.getCurrentChannel()))
                                       .build());
        // The reply carries what the gateway reports after setWifi, not the values the event sent.
        publisher.publish(setWifiEvent.copy().single("settings", gson.toJson(converter.to(gatewayWlan.getWifiSetting()))).reply());
        // The change notification is published after the reply, and only when every earlier step
        // completed without throwing.
        publisher.publish(new GatewayWifiChangeEvent());
    }

    @Override
    public void exception(Exception e, SetWifiEvent setWifiEvent) {
        logger.error("网关Wifi设置失败 事件对象: {}", setWifiEvent.json(), e);
        publisher.publish(setWifiEvent.copy().message("网关Wifi设置失败 %s", e.getMessage()).fail().reply());
    }

    @Override
    public Class<SetWifiEvent> forType() {
        return SetWifiEvent.class;
    }
}
