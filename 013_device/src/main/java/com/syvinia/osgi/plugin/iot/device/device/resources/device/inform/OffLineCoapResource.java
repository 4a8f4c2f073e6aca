/*
 * Handles sub-device offline notices. The request is logged, the whole exchange is passed to the
 * repository's offLine, and a ResponseEntity with code 1 is returned as JSON.
 */
package com.syvinia.osgi.plugin.iot.device.device.resources.device.inform;

import com.google.gson.Gson;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.entity.ResponseEntity;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.osgi.service.log.Logger;

@Component
public class OffLineCoapResource extends CoapResource {

    @Log("Device")
    private Logger logger;
    @Requires
    private DeviceRepository repository;

    public OffLineCoapResource() {
        super("offline");
    }

    private Gson gson = new Gson();

    @Override
    public void handlePOST(CoapExchange exchange) {

        String json = exchange.getRequestText();
        logger.debug("接收到子设备离线请求 {}", json);

        repository.offLine(exchange);


        // The reply is code 1 whatever offLine did with the request, and it is only sent once
        // offLine returns without throwing.
        exchange.respond( gson.toJson( new ResponseEntity( 1 ) ) );
    }

}
