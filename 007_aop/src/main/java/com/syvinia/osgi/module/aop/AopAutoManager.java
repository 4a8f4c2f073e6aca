/*
 * Registers each initialized bean's Aop-annotated methods with AopManager through the
 * post-initialization hook.
 */
package com.syvinia.osgi.module.aop;

import com.syvinia.osgi.module.inject.bean.BeanInfo;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.inject.factory.PostInitializeBean;

/**
 * Aop自动添加管理
 * 由{@link AopManager}将自动添加Bean中的Aop
 * 注解到管理集合中
 */
@Component
public class AopAutoManager implements PostInitializeBean {

    @Requires
    private AopManager manager;


    /**
     * 初始化完成后将自动获取Aop注解添加到manager中
     *
     * @param beanInfo
     * @param bean
     * @return
     */
    @Override
    public Object postInitialize(BeanInfo beanInfo, Object bean) {
        manager.add(beanInfo);
        // The same instance is returned, so the bean is never replaced; aspects act through its
        // interceptor instead.
        return bean;
    }

}
