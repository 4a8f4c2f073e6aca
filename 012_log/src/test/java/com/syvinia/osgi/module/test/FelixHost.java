package com.syvinia.osgi.module.test;

import com.syvinia.osgi.module.inject.ApplicationBundleActivator;
import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.interfaces.ApplicationContextStartCallback;
import com.syvinia.osgi.module.inject.interfaces.ApplicationContextStopCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * One embedded Felix with EventAdmin and Log per test JVM; plug-ins start on its system bundle.
 */
public final class FelixHost {

    static final BlockingQueue<ApplicationContext> STARTED = new LinkedBlockingQueue<>();
    static final BlockingQueue<ApplicationContext> STOPPED = new LinkedBlockingQueue<>();
    private static Framework framework;

    static synchronized BundleContext bundleContext() throws Exception {
        if (framework == null) {
            Map<String, String> config = new HashMap<>();
            config.put(Constants.FRAMEWORK_STORAGE, "target/felix-cache");
            config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
            config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "org.osgi.service.event;version=1.4.0,"
                    + "org.osgi.service.log;version=1.5.0,org.osgi.service.log.admin;version=1.0.0");
            config.put("org.apache.felix.eventadmin.Timeout", "0");
            framework = new FrameworkFactory().newFramework(config);
            framework.start();
            for (String name : new String[]{"eventadmin", "log"}) {
                File jar = new File("target/bundles/org.apache.felix." + name + ".jar");
                framework.getBundleContext().installBundle(jar.toURI().toString()).start();
            }
        }
        return framework.getBundleContext();
    }

    /** Starts the plug-in as the framework would and waits for its start callback. */
    static ApplicationContext start(Plugin plugin) throws Exception {
        plugin.start(bundleContext());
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
            STARTED.add(context);
        }

        @Override
        public void stop(ApplicationContext context, BundleContext bundleContext) {
            STOPPED.add(context);
        }
    }
}
