/*
 * Attaches an AOP handler to a proxy's call handler.
 */
package com.syvinia.osgi.module.inject.bean;

import com.syvinia.osgi.module.inject.bean.aop.AopHandler;

public interface Interceptor {
	
	public void setAopHandler(AopHandler aopHandler);
}
