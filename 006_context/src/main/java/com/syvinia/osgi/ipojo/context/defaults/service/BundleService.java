package com.syvinia.osgi.ipojo.context.defaults.service;

import com.syvinia.osgi.ipojo.context.bean.annotation.Component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注册服务注解, 通过此注解标记的Bean将当继承类或者接口的方式注册到OSGI服务中心
 */
@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Component
public @interface BundleService {
    /**
     * 注册类
     * 
     * @return 注册类
     */
    Class<?> value();
}
