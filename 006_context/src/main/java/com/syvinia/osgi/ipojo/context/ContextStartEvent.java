package com.syvinia.osgi.ipojo.context;

import org.osgi.framework.BundleContext;

/**
 * 上下文启动完成时的回调,此回调不能阻塞，不保证线程安全
 */
public interface ContextStartEvent {

    /**
     * The context never calls this; only started is called.
     */
    void start(BundleContext bundleContext, ApplicationContext context);

    /**
     * 上下文启动完成后通知该方法
     * @param bundleContext Bundle上下文
     * @param context 上下文
     */
    void started(BundleContext bundleContext, ApplicationContext context);

}
