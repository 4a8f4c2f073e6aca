package com.syvinia.launcher;

import com.google.gson.Gson;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The gateway-info plug-in's jobs, posted as the bridge posts them and answered from the stand-in's state.
 */
class GatewayInfoTest {

    private static final String REQUEST = "com/syvinia/osgi/plugin/vertx/";
    private static final String QUEUE = "com/syvinia/osgi/plugin/vertx-queue/";
    private static final Gson GSON = new Gson();
    private static final AtomicLong IDS = new AtomicLong(1000);

    @BeforeAll
    static void started() throws Exception {
        Map<?, ?> report = json(Gateway.await(QUEUE + "report", e -> content(e).contains("com.syvinia.iot.plugin.gateway.info"), 60000));
        assertEquals("plugin-start-message", ((Map<?, ?>) report.get("message")).get("action"));
    }

    private static String content(org.osgi.service.event.Event event) {
        return String.valueOf(event.getProperty("EVENT_JSON_CONTENT"));
    }

    private static Map<?, ?> json(org.osgi.service.event.Event event) {
        return GSON.fromJson(content(event), Map.class);
    }

    /**
     * Posts the request and returns the data of its reply.
     */
    static Map<?, ?> request(String operation, String type, String fields) throws Exception {
        long id = IDS.incrementAndGet();
        Gateway.postJson(REQUEST + operation + "/" + type, "{\"messageId\":" + id + ",\"operation\":\"" + operation
                + "\",\"data\":{\"type\":\"" + type + "\"}" + fields + "}");
        Map<?, ?> reply = json(Gateway.await(QUEUE + "reply", e -> content(e).contains("\"messageId\":" + id + ","), 20000));
        Map<?, ?> message = (Map<?, ?>) reply.get("message");
        assertEquals(type, ((Map<?, ?>) message.get("data")).get("type"));
        return (Map<?, ?>) message.get("data");
    }

    @Test
    void getFirmware() throws Exception {
        Map<?, ?> data = request("device-gateway-handle", "get-firmware", "");
        assertEquals("1.0.0", data.get("firmwareVersion"));
        assertEquals(true, data.get("last"));
        assertEquals(true, data.get("success"));
    }
}
