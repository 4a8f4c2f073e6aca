/*
 * Counterpart to the start callback, given the same pair: the application context and the OSGi
 * BundleContext.
 */
package com.syvinia.osgi.module.inject.interfaces;

import com.syvinia.osgi.module.inject.ApplicationContext;

import org.osgi.framework.BundleContext;

public interface ApplicationContextStopCallback {
    void stop(ApplicationContext context, BundleContext bundleContext);
}
