/*
 * BeanFactory collects implementations before general injection; postInitialize takes a BeanInfo
 * and a source object.
 */
package com.syvinia.osgi.module.inject.factory;

import com.syvinia.osgi.module.inject.bean.BeanInfo;

/**
 * 这个接口提供类初始化后可修改的接口
 */
public interface PostInitializeBean {
    Object postInitialize(BeanInfo beanInfo, Object source);
}
