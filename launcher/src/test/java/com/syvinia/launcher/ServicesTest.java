/*
 * Registers a permanent and a non-permanent proxy timed-task event with the gateway-info plug-in's
 * manager and checks how often each runs, then checks that the networking helper returns an
 * InetAddress. Calls go by reflection on classes loaded from that bundle, so the proxies implement
 * the type the manager sees.
 */
package com.syvinia.launcher;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.util.tracker.ServiceTracker;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The timed-task and networking services that the gateway-info plug-in serves to the other plug-ins.
 */
class ServicesTest {

    private static final String API = "com.syvinia.osgi.plugin.";

    /**
     * Opening with true tracks services whatever class loader their types come from;
     * waitForService blocks up to 60000 ms and gives null if none appears.
     */
    private static Object service(String name) throws Exception {
        ServiceTracker<?, ?> tracker = new ServiceTracker<>(Gateway.context(), name, null);
        tracker.open(true);
        return tracker.waitForService(60000);
    }

    @Test
    void timedTaskEventsRunOnceOrAgainAndTheNetworkingHelperGivesAnAddress() throws Exception {
        Bundle info = Gateway.bundle("com.syvinia.iot.plugin.gateway.info");
        Class<?> eventType = info.loadClass(API + "iot.timed.task.api.TimedTaskEvent");
        Object manager = service(API + "iot.timed.task.api.TimedTaskManager");
        AtomicInteger once = new AtomicInteger();
        AtomicInteger again = new AtomicInteger();
        for (AtomicInteger count : new AtomicInteger[]{once, again}) {
            // Each proxy answers by method name; any other method, such as toString or equals, is
            // passed on to its own counter.
            Object event = Proxy.newProxyInstance(eventType.getClassLoader(), new Class<?>[]{eventType}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "execute": count.incrementAndGet(); return null;
                    case "permanent": return count == again;
                    case "timeCheck": return true;
                    default: return method.invoke(count, args);
                }
            });
            info.loadClass(API + "iot.timed.task.api.TimedTaskManager").getMethod("register", eventType).invoke(manager, event);
        }
        // Polls every 100 ms at most 100 times, about 10 s, stopping once the permanent event has
        // run three times.
        for (int i = 0; i < 100 && again.get() < 3; i++) {
            Thread.sleep(100);
        }
        assertTrue(again.get() >= 3);
        assertEquals(1, once.get());
        Object helper = service(API + "helper.api.NetWorkingHelper");
        Class<?> helperType = info.loadClass(API + "helper.api.NetWorkingHelper");
        assertInstanceOf(InetAddress.class, helperType.getMethod("getPublicInetAddress").invoke(helper));
    }
}
