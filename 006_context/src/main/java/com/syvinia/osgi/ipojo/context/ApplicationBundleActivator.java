/*
 * Ties an OSGi bundle's lifecycle to an ApplicationContext. start builds a new context. stop tells
 * each ContextStopEvent bean, then each ApplicationContextStopCallBack bean, that the bundle
 * stopped.
 */
package com.syvinia.osgi.ipojo.context;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * 前端包启动集成插件类
 *
 */
public abstract class ApplicationBundleActivator implements BundleActivator {

    private ApplicationContext _applicationContext;

    public ApplicationBundleActivator(){}

    @Override
    public void start(BundleContext context) {
        _applicationContext = new ApplicationContext();
        // getClass() gives the concrete subclass, whose package is scanned on a separate thread,
        // so start does not wait for the scan.
        _applicationContext.start(getClass(),context);
    }

    @Override
    public void stop(BundleContext context) {
        for(ContextStopEvent stopEvent : _applicationContext.getList(ContextStopEvent.class)){
            stopEvent.stoped(context,_applicationContext);
        }
        for(ApplicationContextStopCallBack stop : _applicationContext.getList(ApplicationContextStopCallBack.class)){
            stop.onStoped(_applicationContext,context);
        }
    }

}
