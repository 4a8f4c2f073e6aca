/*
 * Runs after an intercepted call whose result is a DeviceInfo, and publishes an ApOffLineEvent
 * with that device's id if its type is among the configured AP types. The trigger is the call's
 * return value, whereas the bind and online handlers check its arguments.
 */
package com.syvinia.osgi.plugin.iot.device.device.repository.ap;

import com.syvinia.osgi.module.aop.after.AfterAopHandlerValue;
import com.syvinia.osgi.module.aop.after.AopAfterHandler;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.plugin.iot.device.DefaultConf;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.event.ap.ApOffLineEvent;

@Component
public class OffLineAfterHandler implements AopAfterHandler {
    @Requires
    private DefaultConf conf;
    @Requires
    private EventPublisher publisher;

    @Override
    public void run(AfterAopHandlerValue value) {
        // A null result or one of another type publishes nothing.
        if (value.getResult() instanceof DeviceInfo) {
            DeviceInfo deviceInfo = (DeviceInfo) value.getResult();
            // The device type must match one of the configured AP types for the event to go out.
            if (conf.getApType().contains(deviceInfo.getDeviceType())) {
                ApOffLineEvent offLineEvent = new ApOffLineEvent();
                offLineEvent.setDeviceId(deviceInfo.getDeviceId());
                publisher.publish(offLineEvent);
            }
        }
    }
}
