/*
 * Exercises service refreshers: Watcher must fire once, through its interface and through its
 * annotated method, when a Late service first appears, and a service that leaves right after the
 * context starts must not be returned by it.
 */
package com.syvinia.osgi.ipojo.context.test.refresher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.syvinia.osgi.ipojo.context.ApplicationBundleActivator;
import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.test.Host;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

class RefresherTest extends ApplicationBundleActivator {

    public interface Late {
    }

    public interface Gone {
    }

    @Test
    void refreshersFireOnceWhenTheServiceArrives() throws Exception {
        Host.start(this);
        // No Late service exists yet, so neither refresher may fire on start.
        assertNull(Host.SEEN.poll(500, TimeUnit.MILLISECONDS));
        BundleContext bc = Host.bc();
        Late late = new Late() {
        };
        // Registering Late is what should trigger both refreshers.
        ServiceRegistration<Late> registration = bc.registerService(Late.class, late, null);
        Object first = Host.SEEN.poll(10, TimeUnit.SECONDS);
        Object second = Host.SEEN.poll(10, TimeUnit.SECONDS);
        // Set comparison because the two refreshers may report in either order.
        assertEquals(new HashSet<>(Arrays.asList("refresher", "method")), new HashSet<>(Arrays.asList(first, second)));
        // Watcher.repeat returns false, and the test expects this second arrival to add nothing.
        bc.registerService(Late.class, late, null).unregister();
        assertNull(Host.SEEN.poll(500, TimeUnit.MILLISECONDS));
        // Unregistered last so later tests start without a Late service in the shared framework.
        registration.unregister();
    }

    @Test
    void aDepartingServiceIsNotAddedToTheContext() throws Exception {
        // Gone is registered before the context starts and removed right after, so it is present
        // while the context starts.
        ServiceRegistration<Gone> registration = Host.bc().registerService(Gone.class, new Gone() {
        }, null);
        ApplicationContext context = Host.start(this);
        registration.unregister();
        // The context must not hand out the departed service.
        assertNull(context.get(Gone.class));
    }

    @AfterEach
    void end() throws Exception {
        stop(Host.bc());
    }
}
