/*
 * BeanFactory keys each implementation by forType and calls create once per start.
 */
package com.syvinia.osgi.module.inject.factory;

/**
 * 所有的FactoryBean类会被优先加载
 */
public interface FactoryBean<T> {
    Class<T> forType();

    T create();
}
