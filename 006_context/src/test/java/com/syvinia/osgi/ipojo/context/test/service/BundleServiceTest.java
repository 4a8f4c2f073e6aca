/*
 * Checks the context across two start-stop rounds: of two @BundleService suppliers the @Primary
 * one is the one looked up and is withdrawn at stop, and event delivery and the shared scheduler
 * work after each start while their pool threads end at each stop.
 */
package com.syvinia.osgi.ipojo.context.test.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.syvinia.osgi.ipojo.context.ApplicationBundleActivator;
import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.defaults.configuration.ConfigurationRefreshManager;
import com.syvinia.osgi.ipojo.context.test.Host;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

class BundleServiceTest extends ApplicationBundleActivator {

    @Test
    void primaryBeanIsExportedUntilStopAndAgainAfterRestart() throws Exception {
        BundleContext bc = Host.bc();
        // Two rounds prove a restart exports the service again after stop withdrew it.
        for (int i = 0; i < 2; i++) {
            Host.start(this);
            // PlainSupplier also offers Supplier, yet the lookup must yield the primary one.
            assertEquals("primary", ((Supplier<?>) bc.getService(bc.getServiceReference(Supplier.class))).get());
            stop(bc);
            // After stop no Supplier service may remain registered.
            assertNull(bc.getServiceReference(Supplier.class));
        }
    }

    /** The listeners' thread and the shared pool work after each start and end at each stop. */
    @Test
    void stopEndsTheContextThreadsAndRestartMakesNewOnes() throws Exception {
        for (int i = 0; i < 2; i++) {
            ApplicationContext context = Host.start(this);
            // The test expects reload to publish a GetConfigurationEvent, which Ear records as
            // heard.
            context.get(ConfigurationRefreshManager.class).reload();
            assertEquals("heard", Host.SEEN.poll(10, TimeUnit.SECONDS));
            // Waiting on the submitted task proves the scheduler runs work in this round.
            context.get(ScheduledExecutorService.class).submit(() -> { }).get();
            stop(Host.bc());
            // Executors name their threads pool-N-thread-M; nothing else here does.
            Host.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("pool-")));
        }
    }
}
