/*
 * Stops and restarts the plug-in bundle com.syvinia.iot.plugin.gateway.info, and after each step
 * waits for a matching JSON message on the vertx-queue report topic. It does this through the
 * launcher's Gateway helper.
 */
package com.syvinia.launcher;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

import java.util.List;

/**
 * The info plug-in's stop and start reports; last of all, since the other plug-ins hold its services.
 */
@Order(Integer.MAX_VALUE)
class PluginStopTest {

    @Test
    void stopAndStartReports() throws Exception {
        String report = "com/syvinia/osgi/plugin/vertx-queue/report";
        Bundle info = Gateway.bundle("com.syvinia.iot.plugin.gateway.info");
        Gateway.await(report, e -> e.getProperty("EVENT_JSON_CONTENT").toString().contains("plugin-start-message"), 60000);
        // This snapshot of earlier report events is excluded by the later predicates, so the start
        // message seen before stopping cannot satisfy the wait after restarting.
        List<?> before = Gateway.events(report);
        info.stop();
        Gateway.await(report, e -> !before.contains(e) && e.getProperty("EVENT_JSON_CONTENT").toString().contains("\"action\":\"plugin-stop-message\""), 10000);
        info.start();
        Gateway.await(report, e -> !before.contains(e) && e.getProperty("EVENT_JSON_CONTENT").toString().contains("\"action\":\"plugin-start-message\""), 60000);
    }
}
