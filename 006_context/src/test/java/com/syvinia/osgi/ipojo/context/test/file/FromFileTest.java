/*
 * Checks that a @FromFile bean is built from its JSON file: Settings must come back from the
 * context holding the name and port stored in ctx-settings.json.
 */
package com.syvinia.osgi.ipojo.context.test.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syvinia.osgi.ipojo.context.ApplicationBundleActivator;
import com.syvinia.osgi.ipojo.context.test.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FromFileTest extends ApplicationBundleActivator {

    @Test
    void beanIsReadFromItsJsonFile() throws Exception {
        Settings settings = Host.start(this).get(Settings.class);
        assertEquals("gateway", settings.name);
        assertEquals(5683, settings.port);
    }

    @AfterEach
    void end() throws Exception {
        // Stops this context so the next test starts a fresh one.
        stop(Host.bc());
    }
}
