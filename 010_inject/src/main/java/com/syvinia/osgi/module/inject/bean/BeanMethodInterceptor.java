/*
 * cglib callback behind each bean proxy: each call makes sure the bean is injected, fetches the
 * real instance and forwards to it, through the BeanAopHandler when one is set.
 */
package com.syvinia.osgi.module.inject.bean;

import com.syvinia.osgi.module.inject.bean.aop.AopHandler;
import com.syvinia.osgi.module.inject.bean.aop.BeanAopHandler;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

public class BeanMethodInterceptor implements MethodInterceptor, Interceptor {
	
	private BeanInfo beanInfo;
	
	private BeanAopHandler aopHandler;
	
	public BeanMethodInterceptor(BeanInfo beanInfo) {
		this.beanInfo = beanInfo;
	}

	private Object get() {
		if(!beanInfo.isInject()) {
			beanInfo.inject();
		}
		return beanInfo.getSource();
	}

	@Override
	public void setAopHandler(AopHandler aopHandler) {
		// Other handler types are ignored and leave the current handler in place.
		if(aopHandler instanceof BeanAopHandler) {
			this.aopHandler = (BeanAopHandler) aopHandler;
		}
	}
	
	@Override
	public Object intercept(Object obj, Method method, Object[] args, MethodProxy methodProxy) throws Throwable {
		// Resolved first: creating the instance is what installs the AOP handler.
		Object source = get();
		if(aopHandler!=null) {
			return aopHandler.run(source, method, args, methodProxy);
		}
		// MethodProxy.invoke calls the method on the real instance, not the proxy, so the call is
		// not intercepted again.
		return methodProxy.invoke(source, args);
	}

}
