/*
 * Builds dynamic proxies: JDK interface proxies that route calls to an InvocationHandler, and
 * cglib subclasses that route calls to a MethodInterceptor. Both JDK methods define the proxy in
 * this class's class loader, so the interface must be visible from it.
 */
package com.syvinia.osgi.module.inject.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;

public class ProxyUtils {

    public static <T> T createProxy(Class<T> interfaceClass, InvocationHandler handler) {

        return (T) Proxy.newProxyInstance(ProxyUtils.class.getClassLoader(), new Class[]{interfaceClass}, handler);

    }

    /**
     * The class must be subclassable, and enhancer.create() with no arguments calls its
     * no-argument constructor.
     */
    public static <T> T createCglibProxy(Class<T> superClass, MethodInterceptor interceptor) {
        Enhancer enhancer = new Enhancer();
        enhancer.setSuperclass(superClass);
        enhancer.setCallback(interceptor);
        return (T) enhancer.create();
    }

    /**
     * The type must be an interface, because JDK proxies only
     * implement interfaces.
     */
    public static <T> T createBundleProxy(Class<T> interfaceClass, InvocationHandler invocationHandler) {
        return (T) Proxy.newProxyInstance(ProxyUtils.class.getClassLoader(), new Class[]{interfaceClass}, invocationHandler);
    }

}
