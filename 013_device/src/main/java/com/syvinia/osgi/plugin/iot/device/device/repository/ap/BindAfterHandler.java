/*
 * Runs after an intercepted call that took a single Bootstrap argument. When that device's type is
 * listed among the configured AP types, it publishes an ApBindEvent carrying the device id, which
 * ApBindEventListener then handles.
 */
package com.syvinia.osgi.plugin.iot.device.device.repository.ap;

import com.syvinia.osgi.module.aop.after.AfterAopHandlerValue;
import com.syvinia.osgi.module.aop.after.AopAfterHandler;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.plugin.iot.device.DefaultConf;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.bootstrap.Bootstrap;
import com.syvinia.osgi.plugin.iot.device.device.event.ap.ApBindEvent;

@Component
public class BindAfterHandler implements AopAfterHandler {
    @Requires
    private EventPublisher publisher;
    @Requires
    private DefaultConf conf;

    @Override
    public void run(AfterAopHandlerValue after) {
        // Calls with any other argument count or argument type are ignored, and so are device
        // types not listed in the configuration.
        if (after.getArgs().length == 1 && after.getArgs()[0] instanceof Bootstrap) {
            Bootstrap bootstrap = (Bootstrap) after.getArgs()[0];
            if (conf.getApType().contains(bootstrap.getDeviceType())) {
                ApBindEvent event = new ApBindEvent();
                event.setDeviceId(bootstrap.getDeviceId());
                publisher.publish(event);
            }
        }
    }
}
