/*
 * Receives both the application context and the OSGi BundleContext, so an implementation can reach
 * the framework alongside the container.
 */
package com.syvinia.osgi.module.inject.interfaces;

import com.syvinia.osgi.module.inject.ApplicationContext;

import org.osgi.framework.BundleContext;

public interface ApplicationContextStartCallback {
    /**
     * 当ApplicationContext 创建成功后调用此接口
     */
    void start(ApplicationContext context, BundleContext bundleContext);
}
