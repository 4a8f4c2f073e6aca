/*
 * Handles device registration POSTs. The repository builds a BootstrapResponse from the exchange,
 * and that response is serialized and returned. Only after replying is the body parsed into a
 * Bootstrap and passed to bind. Anything bind does or throws therefore happens after the device
 * already has its reply.
 */
package com.syvinia.osgi.plugin.iot.device.device.resources.device.inform;

import com.google.gson.Gson;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.bootstrap.Bootstrap;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.bootstrap.BootstrapResponse;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.osgi.service.log.Logger;

@Component
public class BootstrapCoapResource extends CoapResource {

    public BootstrapCoapResource() {
        super("bootstrap");
    }

    private Gson gson = new Gson();
    @Log("Device")
    private Logger logger;
    @Requires
    private DeviceRepository deviceRepository;

    @Override
    public void handlePOST(CoapExchange exchange) {
        String json = exchange.getRequestText();
        logger.debug("接受设备注册请求 {}", json);

        BootstrapResponse response = deviceRepository.bootstrap(exchange);

        json = gson.toJson(response);
        // 返回设备注册响应
        exchange.respond(gson.toJson(response));
        logger.debug("返回设备注册响应 {}", json);
        // The request text is read again from the exchange because json now holds the serialized
        // response, not the request.
        Bootstrap bootstrap = gson.fromJson(exchange.getRequestText(), Bootstrap.class);
        deviceRepository.bind(bootstrap);
    }

}
