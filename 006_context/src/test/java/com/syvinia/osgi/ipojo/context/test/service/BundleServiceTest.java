package com.syvinia.osgi.ipojo.context.test.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.syvinia.osgi.ipojo.context.ApplicationBundleActivator;
import com.syvinia.osgi.ipojo.context.test.Host;

import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

class BundleServiceTest extends ApplicationBundleActivator {

    @Test
    void primaryBeanIsExportedUntilStopAndAgainAfterRestart() throws Exception {
        BundleContext bc = Host.bc();
        for (int i = 0; i < 2; i++) {
            Host.start(this);
            assertEquals("primary", ((Supplier<?>) bc.getService(bc.getServiceReference(Supplier.class))).get());
            stop(bc);
            assertNull(bc.getServiceReference(Supplier.class));
        }
    }
}
