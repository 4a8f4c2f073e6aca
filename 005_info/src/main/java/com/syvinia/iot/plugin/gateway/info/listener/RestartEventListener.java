/*
 * Handles a restart request by replying with success and then asking the gateway option service to
 * reboot. If something throws, it logs the error and publishes a failed reply with the exception
 * message.
 */
package com.syvinia.iot.plugin.gateway.info.listener;

import com.syvinia.iot.gateway.api.interfaces.GatewayOption;
import com.syvinia.iot.plugin.gateway.info.event.RestartEvent;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.event.EventPublisher;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventListener;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;

import org.osgi.service.log.Logger;

@Component
public class RestartEventListener implements EventListener<RestartEvent> {
    @Requires
    private GatewayOption gatewayOption;
    @Requires
    private EventPublisher publisher;
    @Log("Gateway-Info")
    private Logger logger;

    public String[] topic() {
        return new RestartEvent().topic();
    }

    @Override
    public void handleEvent(RestartEvent restartEvent) {
        // The success reply is published before reboot is called, so it goes out whether or not
        // the reboot later succeeds. Swapping the order could leave the requester without an
        // answer if the reboot takes the gateway down first.
        publisher.publish(restartEvent.copy().success().reply());
        gatewayOption.reboot();
    }

    @Override
    public void exception(Exception e, RestartEvent restartEvent) {
        logger.error("网关重启执行失败", e);
        publisher.publish(restartEvent.copy().message("网关重启执行失败 %s", e.getMessage()).fail().reply());
    }

    @Override
    public Class<RestartEvent> forType() {
        return RestartEvent.class;
    }
}
