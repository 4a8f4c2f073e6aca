/*
 * Like the bean handler but without a MethodProxy; returns an Object or throws.
 */
package com.syvinia.osgi.module.inject.bean.aop;

import java.lang.reflect.Method;

public interface BundleAopHandler extends AopHandler {
    Object run(Object target, Method method, Object[] args) throws Throwable;
}
