package com.syvinia.osgi.ipojo.context;

import org.osgi.framework.BundleContext;

/**
 * 上下文停止时的回调,此回调不能阻塞，不保证线程安全
 */
public interface ApplicationContextStopCallBack {

    /**
     * 上下文停止时的回调,此回调不能阻塞，不保证线程安全
     * @param context 上下文
     * @param bundleContext Bundle上下文
     */
    void onStoped(ApplicationContext context, BundleContext bundleContext);

}
