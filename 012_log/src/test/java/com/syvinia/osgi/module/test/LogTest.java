/*
 * Checks logging integration: the root level reported by LoggerAdmin and how entries from an
 * injected logger reach listeners. Collector, a LogListener component, queues only messages from
 * the "Talker" logger. A second listener, added and later removed through LogManager, must receive
 * entries only while registered. Blocking queues let the test wait for entries that may arrive
 * later.
 */
package com.syvinia.osgi.module.test;

import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.module.log.LogManager;
import lombok.Getter;
import org.junit.jupiter.api.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.osgi.framework.BundleContext;
import org.osgi.service.log.LogEntry;
import org.osgi.service.log.LogLevel;
import org.osgi.service.log.LogListener;
import org.osgi.service.log.Logger;
import org.osgi.service.log.admin.LoggerAdmin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class LogTest {

    /** Registered by LogAutoManager as a LogListener bean. */
    @Component
    public static class Collector implements LogListener {
        private BlockingQueue<String> messages = new LinkedBlockingQueue<>();

        public void logged(LogEntry entry) {
            // Filtering by logger name keeps other framework log entries out of the queue, so next
            // returns only Talker's messages.
            if ("Talker".equals(entry.getLoggerName())) {
                messages.add(entry.getMessage());
            }
        }

        public String next() throws InterruptedException {
            // Returns null after 5 seconds if no matching entry arrives.
            return messages.poll(5, TimeUnit.SECONDS);
        }
    }

    @Getter
    @Component
    public static class Talker {
        @Log("Talker")
        private Logger logger;
    }

    @Test
    void rootLevelIsDebugAndListenersComeAndGo() throws Exception {
        ApplicationContext context = FelixHost.start();
        BundleContext bundleContext = FelixHost.bundleContext();
        LoggerAdmin admin = bundleContext.getService(bundleContext.getServiceReference(LoggerAdmin.class));
        // A null name gives the root logger context, and its "ROOT" entry is expected to be DEBUG,
        // which lets the debug calls below produce entries.
        assertEquals(LogLevel.DEBUG, admin.getLoggerContext(null).getLogLevels().get("ROOT"));

        Logger logger = context.get(Talker.class).getLogger();
        Collector collector = context.get(Collector.class);
        BlockingQueue<String> own = new LinkedBlockingQueue<>();
        // Prefixes the logger name, so the entry from Talker reads "Talker:one".
        LogListener listener = entry -> own.add(entry.getLoggerName() + ":" + entry.getMessage());
        LogManager manager = context.get(LogManager.class);
        manager.registerListener(listener);
        logger.debug("one");
        assertEquals("one", collector.next());
        assertEquals("Talker:one", own.poll(5, TimeUnit.SECONDS));

        manager.removeListener(listener);
        logger.debug("two");
        // Collector still receives "two", which shows the entry was logged while only the removed
        // listener missed it.
        assertEquals("two", collector.next());
        // A short 200 ms wait that gets nothing shows the removed listener received no entry.
        assertNull(own.poll(200, TimeUnit.MILLISECONDS));
    }
}
