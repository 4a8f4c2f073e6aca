/*
 * Answers a hardware query with the current memory and processor utilization from one HardwareInfo
 * snapshot, published as a reply to a copy of the event. Failures are logged and turned into a
 * failed reply with the exception message.
 */
package com.syvinia.iot.plugin.gateway.info.listener;

import com.syvinia.iot.gateway.api.interfaces.GatewayInfo;
import com.syvinia.iot.gateway.api.interfaces.entry.HardwareInfo;
import com.syvinia.iot.plugin.gateway.info.event.GetHardwareEvent;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.event.EventPublisher;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventListener;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;

import org.osgi.service.log.Logger;

@Component
public class GetHardwareEventListener implements EventListener<GetHardwareEvent> {
    @Requires
    private GatewayInfo gatewayInfo;
    @Requires
    private EventPublisher publisher;
    @Log("Gateway-Info")
    private Logger logger;

    public String[] topic() {
        return new GetHardwareEvent().topic();
    }

    @Override
    public void handleEvent(GetHardwareEvent getHardwareEvent) {
        // The snapshot is read once, so both figures in the reply come from the same HardwareInfo
        // object rather than from two separate queries.
        HardwareInfo hardwareInfo = gatewayInfo.getHardwareInfo();
        // Memory utilization goes under memoryUsage and processor utilization under cpuUsage.
        publisher.publish(getHardwareEvent.copy().single("memoryUsage", hardwareInfo.getMemoryUtilization()).single("cpuUsage", hardwareInfo.getProcessorUtilization()).reply());
    }

    @Override
    public void exception(Exception e, GetHardwareEvent getHardwareEvent) {
        logger.error("网关硬件信息获取失败", e);
        // The %s placeholder receives e.getMessage(), so the reply text is the fixed failure
        // prefix followed by the exception message.
        publisher.publish(getHardwareEvent.copy().message("网关硬件信息获取失败 %s", e.getMessage()).fail().reply());
    }

    @Override
    public Class<GetHardwareEvent> forType() {
        return GetHardwareEvent.class;
    }
}
