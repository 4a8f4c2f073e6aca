package com.syvinia.osgi.module.test;

import com.syvinia.osgi.ipojo.context.test.Host;
import com.syvinia.osgi.module.inject.ApplicationBundleActivator;
import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.interfaces.ApplicationContextStartCallback;
import com.syvinia.osgi.module.inject.interfaces.ApplicationContextStopCallback;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.osgi.framework.BundleContext;

/**
 * The embedded Felix of 006's test host; plug-ins start on its system bundle.
 */
public final class FelixHost {

    /**
     * These queues hand contexts from the lifecycle callbacks back to the waiting test thread.
     */
    static final BlockingQueue<ApplicationContext> STARTED = new LinkedBlockingQueue<>();
    static final BlockingQueue<ApplicationContext> STOPPED = new LinkedBlockingQueue<>();

    static BundleContext bundleContext() throws Exception {
        return Host.bc();
    }

    /** Starts the plug-in as the framework would and waits for its start callback. */
    static ApplicationContext start(Plugin plugin) throws Exception {
        // Each call with a new Plugin starts a fresh context on the host's bundle context.
        plugin.start(bundleContext());
        // Waits up to 60 seconds. A null result on timeout becomes an exception.
        ApplicationContext context = STARTED.poll(60, TimeUnit.SECONDS);
        if (context == null) {
            throw new IllegalStateException("plug-in did not start");
        }
        return context;
    }

    static ApplicationContext start() throws Exception {
        return start(new Plugin());
    }

    /** The plug-in's activator, also a bean of its own context, like 013's and 014's. */
    @Component
    public static class Plugin extends ApplicationBundleActivator implements ApplicationContextStartCallback, ApplicationContextStopCallback {
        @Override
        public void start(ApplicationContext context, BundleContext bundleContext) {
            // Runs once the context is up and unblocks start(Plugin).
            STARTED.add(context);
        }

        @Override
        public void stop(ApplicationContext context, BundleContext bundleContext) {
            // RepositoryTest expects this to deliver the same context its start returned.
            STOPPED.add(context);
        }
    }
}
