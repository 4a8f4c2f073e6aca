/*
 * Stop hook: the bundle activator calls stoped on each registered bean.
 */
package com.syvinia.osgi.ipojo.context;

import org.osgi.framework.BundleContext;

/**
 * 上下文停止时的回调,此回调不能阻塞，不保证线程安全
 */
public interface ContextStopEvent {

    void stoped(BundleContext bundleContext, ApplicationContext context);

}
