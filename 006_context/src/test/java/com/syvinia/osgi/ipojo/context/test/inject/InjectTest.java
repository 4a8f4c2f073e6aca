/*
 * Starts the context and inspects Holder's fields to confirm how each injection kind is resolved,
 * then checks that a cycle between two beans and a FactoryBean product are wired too.
 */
package com.syvinia.osgi.ipojo.context.test.inject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.syvinia.osgi.ipojo.context.ApplicationBundleActivator;
import com.syvinia.osgi.ipojo.context.test.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.EventAdmin;

class InjectTest extends ApplicationBundleActivator {

    @Test
    void injectsBeansServicesAndLoggers() throws Exception {
        Holder holder = Host.start(this).get(Holder.class);
        BundleContext bc = Host.bc();
        // @Primary on EnGreeter decides the unqualified field; @Qualifier zh picks ZhGreeter by
        // its component name.
        assertEquals(EnGreeter.class, holder.primary.getClass());
        assertEquals(ZhGreeter.class, holder.named.getClass());
        // Two Greeter beans exist, so the list holds both and the map keys them by forType.
        assertEquals(2, holder.all.size());
        assertEquals(ZhGreeter.class, holder.byType.get("zh").getClass());
        assertEquals(EnGreeter.class, holder.byType.get("en").getClass());
        // The injected EventAdmin must be the very instance the framework registry hands out.
        assertSame(bc.getService(bc.getServiceReference(EventAdmin.class)), holder.eventAdmin);
        // The logger is named after the class that holds the field.
        assertEquals(Holder.class.getName(), holder.logger.getName());
        assertNotNull(holder.scheduler);
    }

    @Test
    void beansHoldingEachOtherAndFactoryProductsAreInjected() throws Exception {
        Holder holder = Host.start(this).get(Holder.class);
        // Partner's holder must be this same Holder, so the cycle resolves to one instance each.
        assertSame(holder, holder.partner.holder);
        // Maker's create supplies the StringBuilder holding made.
        assertEquals("made", holder.made.toString());
    }

    @AfterEach
    void end() throws Exception {
        stop(Host.bc());
    }
}
