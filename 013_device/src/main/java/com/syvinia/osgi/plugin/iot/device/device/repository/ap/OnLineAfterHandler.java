/*
 * Runs after an intercepted call that took a single CoapExchange, treating its request body as a
 * Boot message. It makes sure the device is in the repository. For AP device types, it also
 * replaces a BootResponse result with its own and publishes an ApOnLineEvent.
 * ApOnLineEventListener handles that event by looking the device up again in the repository.
 */
package com.syvinia.osgi.plugin.iot.device.device.repository.ap;

import com.google.gson.Gson;
import com.syvinia.osgi.module.aop.after.AfterAopHandlerValue;
import com.syvinia.osgi.module.aop.after.AopAfterHandler;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.plugin.iot.device.DefaultConf;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.boot.Boot;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.boot.BootResponse;
import com.syvinia.osgi.plugin.iot.device.device.event.ap.ApOnLineEvent;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;

import org.eclipse.californium.core.server.resources.CoapExchange;

@Component
public class OnLineAfterHandler implements AopAfterHandler {
    @Requires
    private DefaultConf conf;
    @Requires
    private EventPublisher publisher;
    @Requires
    private DeviceRepository repository;

    private Gson gson = new Gson();

    @Override
    public void run(AfterAopHandlerValue after) {
        if (after.getArgs().length == 1 && after.getArgs()[0] instanceof CoapExchange) {
            CoapExchange exchange = (CoapExchange) after.getArgs()[0];
            // The request text is parsed here as Boot JSON, independently of how the intercepted
            // method read it.
            Boot boot = gson.fromJson(exchange.getRequestText(), Boot.class);
            DeviceInfo deviceInfo = repository.get(boot.getDeviceId());
            // The first sighting of any device type registers it, not only APs; the request's
            // source address becomes its IP, and its id also fills the MAC field.
            if (deviceInfo == null) {
                deviceInfo = new DeviceInfo();
                deviceInfo.setDeviceIp(exchange.getSourceAddress().getHostAddress());
                deviceInfo.setDeviceType(boot.getDeviceType());
                deviceInfo.setTime(System.currentTimeMillis());
                deviceInfo.setDeviceMac(boot.getDeviceId());
                deviceInfo.setDeviceId(boot.getDeviceId());
                // Registering before the event is published lets the online listener find the
                // device by id.
                repository.put(deviceInfo);
            }
            if (conf.getApType().contains(boot.getDeviceType())) {
                if (after.getResult() instanceof BootResponse) {
                    BootResponse response = new BootResponse();
                    response.setEncrypt(0);
                    // The heartbeat is 30 * 1000 = 30000 ms, that is 30 seconds, and encryption is
                    // set to 0.
                    response.setHeartBeatTime(30 * 1000L);
                    response.setTimestamp(System.currentTimeMillis());
                    after.setResult(response);
                }
                // 上线事件
                ApOnLineEvent onLineEvent = new ApOnLineEvent();
                // The event is published even when the result was not a BootResponse, as long as
                // the device type is an AP type.
                onLineEvent.setDeviceId(deviceInfo.getDeviceId());
                publisher.publish(onLineEvent);
            }
        }
    }
}
