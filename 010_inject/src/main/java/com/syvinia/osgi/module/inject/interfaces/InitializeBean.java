/*
 * BeanFactory calls after once every bean has been injected, and skips beans whose isAfter is
 * true.
 */
package com.syvinia.osgi.module.inject.interfaces;

/**
 * 所有类初始化加载后会被调用
 */
public interface InitializeBean {
    void after();
}
