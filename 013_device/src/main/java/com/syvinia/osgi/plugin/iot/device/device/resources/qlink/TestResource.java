/*
 * Replies to GET on "test" with a fixed text string, which gives a simple check that the CoAP
 * resource tree is reachable.
 */
package com.syvinia.osgi.plugin.iot.device.device.resources.qlink;

import com.syvinia.osgi.module.inject.bean.annotation.Component;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.server.resources.CoapExchange;

@Component
public class TestResource extends CoapResource {

    public TestResource() {
        super("test");
    }

    @Override
    public void handleGET(CoapExchange exchange) {
        exchange.respond("this is test method");
    }
}
