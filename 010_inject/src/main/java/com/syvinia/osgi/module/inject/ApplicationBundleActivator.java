/*
 * Ties a bean context to the bundle's lifecycle: starting builds a fresh ApplicationContext that
 * scans the package of the concrete activator subclass, and stopping notifies each stop-callback
 * bean. The scan runs on a background thread, so start returns before any bean exists.
 */
package com.syvinia.osgi.module.inject;

import com.syvinia.osgi.module.inject.interfaces.ApplicationContextStartCallback;
import com.syvinia.osgi.module.inject.interfaces.ApplicationContextStopCallback;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * 启动
 *
 */
public abstract class ApplicationBundleActivator implements BundleActivator {
	
	private ApplicationContext applicationContext;
	
	@Override
	public void start(final BundleContext bundleContext) {
		applicationContext = new ApplicationContext();
		// getClass() gives the subclass, so its package is the scan root.
		applicationContext.start(this.getClass(), bundleContext, new ApplicationContextStartCallback() {
			
			@Override
			public void start(ApplicationContext applicationContext, BundleContext context) {
				// Runs on the scan thread once scanning has finished.
				for(ApplicationContextStartCallback callback : applicationContext.getList(ApplicationContextStartCallback.class)) {
					callback.start(applicationContext, context);
				}
			}
		});
	}

	@Override
	public void stop(BundleContext bundleContext) {
		for (ApplicationContextStopCallback callback : applicationContext.getList(ApplicationContextStopCallback.class)) {
			callback.stop(applicationContext, bundleContext);
		}
	}

}
