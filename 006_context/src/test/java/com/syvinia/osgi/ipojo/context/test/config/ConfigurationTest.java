/*
 * Checks that configuration flows both ways through ConfigurationRefreshManager: a reload pulls
 * Tuner's field default, a map refresh pushes a new value into the Tuner bean, and a single-key
 * refresh reaches Tuner's @ListenConfiguration method.
 */
package com.syvinia.osgi.ipojo.context.test.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.syvinia.osgi.ipojo.context.ApplicationBundleActivator;
import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.defaults.configuration.ConfigurationRefreshManager;
import com.syvinia.osgi.ipojo.context.test.Host;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigurationTest extends ApplicationBundleActivator {

    @Test
    void configurationIsPulledAndPushed() throws Exception {
        ApplicationContext context = Host.start(this);
        ConfigurationRefreshManager manager = context.get(ConfigurationRefreshManager.class);
        manager.reload();
        // Tuner's mode starts as eco, so the reload must report it; await retries for up to ten
        // seconds, 100 tries at 100 ms.
        Host.await(() -> "eco".equals(manager.get("mode")));
        manager.refresh(Collections.singletonMap("mode", "quiet"));
        Host.await(() -> "quiet".equals(context.get(Tuner.class).mode));
        manager.refresh("volume", 7);
        // The 7 is expected back as the Double 7.0, and nothing else may follow within half a
        // second.
        assertEquals(7.0, Host.SEEN.poll(10, TimeUnit.SECONDS));
        assertNull(Host.SEEN.poll(500, TimeUnit.MILLISECONDS));
    }

    @AfterEach
    void end() throws Exception {
        // The framework is shared by all tests, so each test stops its own context before the next
        // starts one.
        stop(Host.bc());
    }
}
