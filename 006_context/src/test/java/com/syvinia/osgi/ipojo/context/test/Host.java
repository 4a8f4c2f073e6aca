package com.syvinia.osgi.ipojo.context.test;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvinia.osgi.ipojo.context.ApplicationBundleActivator;
import com.syvinia.osgi.ipojo.context.ApplicationContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * One embedded Felix with EventAdmin and Log; tests start their plug-in contexts on the system bundle.
 */
public final class Host {

    /** What the test beans saw, in arrival order. */
    public static final BlockingQueue<Object> SEEN = new LinkedBlockingQueue<>();
    /**
     * One framework shared by every test in the JVM. It is created on first use and never stopped
     * here.
     */
    private static Framework felix;

    /**
     * Synchronized so two first calls cannot each build and start a framework.
     */
    public static synchronized BundleContext bc() throws Exception {
        if (felix == null) {
            Map<String, String> config = new HashMap<>();
            config.put(Constants.FRAMEWORK_STORAGE, "target/felix-cache");
            // The cache is wiped only on first init, so bundles left from an earlier run are
            // dropped.
            config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
            // the bundles take these API packages from the class path, so their services cast to it
            config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "org.osgi.service.event;version=1.4.1,"
                    + "org.osgi.service.log;version=1.5.0,org.osgi.service.log.admin;version=1.0.0");
            // Zero turns off the Felix EventAdmin handler time limit, so a slow test handler is
            // not blacklisted.
            config.put("org.apache.felix.eventadmin.Timeout", "0");
            felix = new FrameworkFactory().newFramework(config);
            felix.start();
            // Each bundle is installed from the jar or folder on the test class path that holds
            // its activator class.
            for (String activator : new String[]{"org.apache.felix.eventadmin.impl.Activator", "org.apache.felix.log.Activator"}) {
                String jar = Class.forName(activator).getProtectionDomain().getCodeSource().getLocation().toString();
                felix.getBundleContext().installBundle(jar).start();
            }
        }
        return felix.getBundleContext();
    }

    /** Starts the plug-in as Felix would and waits for its start thread (named after it) to end. */
    public static ApplicationContext start(ApplicationBundleActivator plugin) throws Exception {
        // Cleared first, so values a stopped context left behind cannot satisfy this test.
        SEEN.clear();
        plugin.start(bc());
        // Waits up to 60 s for each live thread named after the plug-in class. If none is running,
        // it returns at once.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(plugin.getClass().getSimpleName())) {
                thread.join(60000);
            }
        }
        return new ApplicationContext().get(ApplicationContext.class);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 checks 100 ms apart, about 10 s. The assert re-checks, so a condition met
        // during the last sleep still passes.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
