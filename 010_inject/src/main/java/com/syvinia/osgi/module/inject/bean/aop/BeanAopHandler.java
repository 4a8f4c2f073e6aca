/*
 * Handler given the target, the method, its arguments and a cglib MethodProxy; it returns an
 * Object or throws.
 */
package com.syvinia.osgi.module.inject.bean.aop;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.MethodProxy;

public interface BeanAopHandler extends AopHandler {
    Object run(Object target, Method method, Object[] args, MethodProxy methodProxy) throws Throwable;
}
