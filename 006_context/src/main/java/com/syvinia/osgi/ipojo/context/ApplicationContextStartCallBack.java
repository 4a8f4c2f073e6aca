package com.syvinia.osgi.ipojo.context;

import org.osgi.framework.BundleContext;

/**
 * 上下文启动完成时的回调,此回调不能阻塞，不保证线程安全
 * 此方法回调前 所有的Bean都将创建完成
 * 但并不保证所有的模块都加注入完成
 */
public interface ApplicationContextStartCallBack {

    /**
     * 上下文启动完成后通知该方法
     * 此回调方法 不能阻塞,这会影响所有未执行此方法的回调
     * 此方法回调前 所有的Bean都将创建完成
     * 但并不保证所有的模块都加注入完成
     * 此回调方法 不能阻塞
     * @param context 上下文
     * @param bundleContext Bundle上下文
     */
    void onStarted(ApplicationContext context, BundleContext bundleContext);

}
