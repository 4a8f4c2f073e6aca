/*
 * Starts the plug-in after registering a Greeter service and checks a Wiring component whose
 * fields cover each injection kind. These are a bean by class, all Shape beans as a list and as a
 * map keyed by forKey, a Settings object read from wiring.json, the OSGi service through
 * @Reference, and two loggers. Greeter is registered before the start, so it already exists when
 * Wiring is injected.
 */
package com.syvinia.osgi.module.test;

import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.inject.enhance.ForKey;
import com.syvinia.osgi.module.inject.enhance.file.from.FromFile;
import com.syvinia.osgi.module.inject.scan.ScanComponent;
import com.syvinia.osgi.module.log.Log;
import lombok.Data;
import lombok.Getter;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.osgi.service.log.Logger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InjectTest {

    public interface Greeter {
        String greet(String name);
    }

    /**
     * Each Shape supplies its own key, which the Map injection at 450 is expected to use.
     */
    public interface Shape extends ForKey<String> {
    }

    @Component
    public static class Circle implements Shape {
        public String forKey() {
            return "circle";
        }
    }

    @Component
    public static class Square implements Shape {
        public String forKey() {
            return "square";
        }
    }

    /** Names its own parent package; scan.properties lies beside these classes. */
    @Component
    @ScanComponent("com.syvinia.osgi.module")
    public static class Rescanning {
    }

    @Data
    @FromFile("wiring.json")
    public static class Settings {
        /**
         * Overwritten when wiring.json is read; the test expects "from-file".
         */
        private String name = "default";
    }

    @Getter
    @Component
    public static class Wiring {
        /**
         * Circle is injected by class as the single bean of that type, while 448 and 450 gather
         * both Shape beans.
         */
        @Requires
        private Circle circle;
        @Requires
        private List<Shape> shapes;
        @Requires
        private Map<String, Shape> byKey;
        @Requires
        private Settings settings;
        @Reference
        private Greeter greeter;
        /**
         * The explicit name becomes the logger name, checked at 481.
         */
        @Log("Wiring")
        private Logger named;
        /**
         * With no name, the logger is expected to take the name of the class that declares the
         * field.
         */
        @Log
        private Logger byClass;
    }

    @Test
    void scansAndInjectsBeansServicesLoggersAndFileConfig() throws Exception {
        FelixHost.bundleContext().registerService(Greeter.class, name -> {
            if (name.isEmpty()) {
                throw new IllegalArgumentException("no name");
            }
            return "hi " + name;
        }, null);
        ApplicationContext context = FelixHost.start();
        Wiring wiring = context.get(Wiring.class);

        assertEquals("circle", wiring.getCircle().forKey());
        assertEquals(2, wiring.getShapes().size());
        assertEquals(new HashSet<>(Arrays.asList("circle", "square")), wiring.getByKey().keySet());
        assertTrue(wiring.getByKey().get("square") instanceof Square);
        assertEquals("from-file", wiring.getSettings().getName());
        assertEquals("hi ann", wiring.getGreeter().greet("ann"));
        assertThrows(IllegalArgumentException.class, () -> wiring.getGreeter().greet(""));
        // Rescanning scans a parent package again, and the test expects it to be a bean all the
        // same.
        assertNotNull(context.get(Rescanning.class));
        assertEquals("Wiring", wiring.getNamed().getName());
        assertEquals(Wiring.class.getName(), wiring.getByClass().getName());
    }
}
