/*
 * Invocation handler for beans backed by OSGi services: the first call looks up a service by the
 * bean's class, waiting for it if needed, stores it as the bean's source and forwards each call to
 * it, through the BundleAopHandler when one is set.
 */
package com.syvinia.osgi.module.inject.bean;

import com.syvinia.osgi.module.inject.bean.annotation.Resource;
import com.syvinia.osgi.module.inject.bean.aop.AopHandler;
import com.syvinia.osgi.module.inject.bean.aop.BundleAopHandler;
import com.syvinia.osgi.module.inject.exception.BundleNotFoundException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class BundleMethodInterceptor implements InvocationHandler, Interceptor {
	
	private BeanInfo beanInfo;
	
	private BundleContext bundleContext;
	
	private Resource resource;
	
	/**
	 * Retries used so far; never reset, so the waiting budget covers this interceptor's whole
	 * lifetime.
	 */
	private int count;
	
	private BundleAopHandler aopHandler;
	
	public BundleMethodInterceptor(BeanInfo beanInfo, BundleContext bundleContext, Resource resource) {
		this.beanInfo = beanInfo;
		this.bundleContext = bundleContext;
		this.resource = resource;
	}

	private Object get() throws InterruptedException {
		if(beanInfo.getSource() == null) {
			ServiceReference reference = bundleContext.getServiceReference(beanInfo.getClasses());
			if(reference==null) {
				// Retries while count is 0 to 30: 31 waits of 500 ms, about 15.5 seconds, before
				// giving up.
				if(count <= 30) {
					Thread.sleep(500);
					count ++;
					return get();
				}else {
					// An optional resource with no service yields null, and the next call looks
					// again without waiting.
					if(resource==null || resource.required()) {
						throw new BundleNotFoundException(beanInfo.getClasses());
					}
				}
			}else {
				// Fetched once; later calls reuse the stored service.
				beanInfo.setSource(bundleContext.getService(reference));
			}
		}
		return beanInfo.getSource();
	}

	@Override
	public void setAopHandler(AopHandler aopHandler) {
		if(aopHandler instanceof BundleAopHandler) {
			this.aopHandler = (BundleAopHandler) aopHandler;
		}
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if(aopHandler!=null) {
			return aopHandler.run(get(), method, args);
		}
		try {
			return method.invoke(get(), args);
		} catch (InvocationTargetException e) {
			// The caller gets the service's own exception, not the reflection wrapper.
			throw e.getTargetException();
		}
	}

}
