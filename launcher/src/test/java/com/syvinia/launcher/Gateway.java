/*
 * Starts one Felix framework per JVM on the first call to context(). It uses the distribution's
 * conf/config.properties, moves the cache and both storage roots under target, then installs and
 * starts every jar in the bundle folder whose name lacks "gogo". A wildcard EventHandler,
 * registered before those bundles start, appends each posted event to EVENTS, so events sent
 * before a test looks are kept. post and postJson send through EventAdmin; events and await read
 * EVENTS by topic, and await polls until a predicate matches or time runs out. Every public method
 * reaches context() first, so no call order is needed.
 */
package com.syvinia.launcher;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The program as the README starts it (conf/config.properties and every bundle of bundle/ from
 * target/felix, but the console), embedded once per test run; it records every event posted in it.
 */
public final class Gateway {

    /**
     * The felix.dir system property can point the tests at another unpacked distribution.
     */
    public static final File FELIX = new File(System.getProperty("felix.dir", "target/felix"));
    /**
     * Tests create folders and read downloaded files under this root.
     */
    public static final File STORAGE = new File("target/gateway-storage");
    /** every event posted in the gateway, in order */
    static final List<Event> EVENTS = new CopyOnWriteArrayList<>();
    /**
     * Null until the first context() call; context() is synchronized so that concurrent callers
     * cannot start a second framework.
     */
    private static Framework framework;

    private Gateway() {
    }

    public static synchronized BundleContext context() throws Exception {
        if (framework == null) {
            Properties conf = new Properties();
            try (InputStream in = new FileInputStream(new File(FELIX, "conf/config.properties"))) {
                conf.load(in);
            }
            Map<String, String> config = new HashMap<>();
            for (String key : conf.stringPropertyNames()) {
                config.put(key, conf.getProperty(key));
            }
            // Keeps the bundle cache out of the distribution folder.
            config.put("org.osgi.framework.storage", "target/felix-test-cache");
            // Both storage roots point into STORAGE, so tests can set up and inspect their
            // contents.
            config.put("gateway.storage.internal", new File(STORAGE, "internal").getPath());
            config.put("gateway.storage.external", new File(STORAGE, "external").getPath());
            // the tests speak EventAdmin and Log through the class path's API
            config.put("org.osgi.framework.system.packages.extra", "org.osgi.service.event;version=1.4.1,"
                    + "org.osgi.service.log;version=1.5.0,org.osgi.service.log.admin;version=1.0.0");
            framework = new FrameworkFactory().newFramework(config);
            framework.start();
            BundleContext context = framework.getBundleContext();
            Hashtable<String, Object> props = new Hashtable<>();
            props.put(EventConstants.EVENT_TOPIC, "*");
            // Registered before any bundle starts, so start-up events such as plug-in start
            // reports are recorded too.
            context.registerService(EventHandler.class, EVENTS::add, props);
            List<Bundle> bundles = new ArrayList<>();
            // All jars are installed before any is started, so a bundle can resolve imports
            // against bundles listed after it.
            for (File jar : new File(FELIX, "bundle").listFiles()) {
                if (!jar.getName().contains("gogo")) {
                    bundles.add(context.installBundle(jar.toURI().toString()));
                }
            }
            for (Bundle bundle : bundles) {
                bundle.start();
            }
        }
        return framework.getBundleContext();
    }

    public static Bundle bundle(String symbolicName) throws Exception {
        for (Bundle bundle : context().getBundles()) {
            if (symbolicName.equals(bundle.getSymbolicName())) {
                return bundle;
            }
        }
        // Null when no installed bundle has that symbolic name.
        return null;
    }

    public static void post(String topic, Map<String, ?> properties) throws Exception {
        BundleContext context = context();
        // postEvent delivers asynchronously, so replies must be awaited, not read right after this
        // call.
        context.getService(context.getServiceReference(EventAdmin.class)).postEvent(new Event(topic, properties));
    }

    /**
     * Family A's bridge format: the request's JSON in EVENT_JSON_CONTENT.
     */
    public static void postJson(String topic, String json) throws Exception {
        post(topic, Collections.singletonMap("EVENT_JSON_CONTENT", json));
    }

    /**
     * The events recorded so far on the topic.
     */
    public static List<Event> events(String topic) throws Exception {
        context();
        List<Event> events = new ArrayList<>();
        // Iterating a CopyOnWriteArrayList walks a snapshot, so events added meanwhile do not
        // break the loop.
        for (Event event : EVENTS) {
            if (event.getTopic().equals(topic)) {
                events.add(event);
            }
        }
        return events;
    }

    /**
     * The first event on the topic that the predicate accepts, waiting up to the timeout.
     */
    public static Event await(String topic, Predicate<Event> predicate, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The do-while checks at least once even with timeout 0; every recorded event is tested,
        // old ones included, so predicates must single out the wanted event.
        do {
            for (Event event : events(topic)) {
                if (predicate.test(event)) {
                    return event;
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no event on " + topic + " within " + timeoutMillis + " ms");
    }
}
