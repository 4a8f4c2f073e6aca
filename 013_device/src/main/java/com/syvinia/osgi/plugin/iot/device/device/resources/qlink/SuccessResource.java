/*
 * Acknowledges a device's join-success POST on "success" by logging the body and replying with a
 * default RequestResponse; nothing is parsed or stored.
 */
package com.syvinia.osgi.plugin.iot.device.device.resources.qlink;

import com.google.gson.Gson;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.entity.qlink.RequestResponse;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.osgi.service.log.Logger;

@Component
public class SuccessResource extends CoapResource {

    public SuccessResource() {
        super("success");
    }

    private Gson gson = new Gson();
    @Log("Device")
    private Logger logger;

    @Override
    public void handlePOST(CoapExchange exchange) {
        String json = exchange.getRequestText();
        logger.debug("接收到设备入网成功消息 {}", json);
        exchange.respond(gson.toJson(new RequestResponse()));
    }
}
