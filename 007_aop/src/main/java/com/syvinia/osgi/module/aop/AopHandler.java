package com.syvinia.osgi.module.aop;

/**
 * Aop执行接口
 */
public interface AopHandler<T extends AopHandlerValue> {


    /**
     * 执行被代理的方法
     *
     * @param value
     */
    void run(T value);

}
