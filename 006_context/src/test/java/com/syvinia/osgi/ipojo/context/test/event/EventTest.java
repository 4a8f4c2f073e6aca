/*
 * Publishes one Ping through the context and expects both PingListener paths, the EventListener
 * interface and the @ListenEvent method, to record it exactly once.
 */
package com.syvinia.osgi.ipojo.context.test.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.syvinia.osgi.ipojo.context.ApplicationBundleActivator;
import com.syvinia.osgi.ipojo.context.test.Host;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EventTest extends ApplicationBundleActivator {

    @Test
    void publishedEventReachesListenerBeanAndMethod() throws Exception {
        Host.start(this).publish(new Ping("hi"));
        Object first = Host.SEEN.poll(10, TimeUnit.SECONDS);
        Object second = Host.SEEN.poll(10, TimeUnit.SECONDS);
        // Compared as sets because the two deliveries may arrive in either order.
        assertEquals(new HashSet<>(Arrays.asList("listener hi", "method hi true")), new HashSet<>(Arrays.asList(first, second)));
        // A third entry within half a second would mean a duplicate delivery.
        assertNull(Host.SEEN.poll(500, TimeUnit.MILLISECONDS));
    }

    @AfterEach
    void end() throws Exception {
        stop(Host.bc());
    }
}
