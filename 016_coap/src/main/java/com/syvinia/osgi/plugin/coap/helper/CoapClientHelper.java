/*
 * Sends one-off CoAP POSTs and returns the response, taking either raw text or an object
 * serialized to JSON with Gson. Both public methods go through one private post that builds a
 * client for the URI, waits for the exchange and shuts the client down in every case.
 */
package com.syvinia.osgi.plugin.coap.helper;

import com.google.gson.Gson;
import com.syvinia.osgi.module.inject.bean.annotation.Component;

import java.io.IOException;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.coap.MediaTypeRegistry;
import org.eclipse.californium.elements.exception.ConnectorException;

/**
 * Coap请求制作器
 */
@Component
public class CoapClientHelper {

    /**
     * One Gson instance, reused for every postJson body.
     */
    private Gson gson = new Gson();

    public CoapResponse post(String uri, String payload) {
        return post(uri, payload, MediaTypeRegistry.TEXT_PLAIN);
    }

    public CoapResponse postJson(String uri, Object body) {
        return post(uri, gson.toJson(body), MediaTypeRegistry.APPLICATION_JSON);
    }

    /**
     * A confirmable POST that waits at most 5 s; null when no response comes.
     */
    private CoapResponse post(String uri, String payload, int format) {
        CoapClient client = new CoapClient(uri);
        // Bounds the wait for a reply to 5 s.
        client.setTimeout(5000L);
        try {
            return client.post(payload, format);
        } catch (ConnectorException | IOException e) {
            return null;
        } finally {
            // Runs after a success, a null and an error alike, releasing the client.
            client.shutdown();
        }
    }
}
