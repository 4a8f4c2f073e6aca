package com.syvinia.osgi.ipojo.context.defaults.log;

import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 日志注入注解
 */
@Target({ElementType.ANNOTATION_TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Requires
public @interface Log {
    /**
     * 要注入的 Logger Name
     * 
     * @return 要注入的 Logger Name
     */
    String value() default "";
}
