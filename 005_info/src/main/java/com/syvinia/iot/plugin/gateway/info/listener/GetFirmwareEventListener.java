/*
 * Answers a firmware query by reading the firmware version, and whether it is the latest, from the
 * gateway info service. It publishes both as a reply built from a copy of the incoming event. If
 * handling fails, it logs the error and publishes a failed reply carrying the exception message.
 */
package com.syvinia.iot.plugin.gateway.info.listener;

import com.syvinia.iot.gateway.api.interfaces.GatewayInfo;
import com.syvinia.iot.plugin.gateway.info.event.GetFirmwareEvent;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.event.EventPublisher;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventListener;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;

import org.osgi.service.log.Logger;

@Component
public class GetFirmwareEventListener implements EventListener<GetFirmwareEvent> {
    @Requires
    private GatewayInfo gatewayInfo;
    @Requires
    private EventPublisher publisher;
    @Log("Gateway-Info")
    private Logger logger;

    /**
     * The topic comes from a freshly constructed event, so this listener subscribes to exactly the
     * topic that the event type declares for itself.
     */
    public String[] topic() {
        return new GetFirmwareEvent().topic();
    }

    @Override
    public void handleEvent(GetFirmwareEvent getFirmwareEvent) {
        // Both values are read when the event arrives and are placed under the keys
        // firmwareVersion and last.
        publisher.publish(getFirmwareEvent.copy().single("firmwareVersion", gatewayInfo.getFirmwareVersion()).single("last", gatewayInfo.isLastVersion()).reply());
    }

    @Override
    public void exception(Exception e, GetFirmwareEvent getFirmwareEvent) {
        logger.error("网关固件版本获取失败", e);
        publisher.publish(getFirmwareEvent.copy().message("网关固件版本获取失败 %s", e.getMessage()).fail().reply());
    }

    @Override
    public Class<GetFirmwareEvent> forType() {
        return GetFirmwareEvent.class;
    }
}
