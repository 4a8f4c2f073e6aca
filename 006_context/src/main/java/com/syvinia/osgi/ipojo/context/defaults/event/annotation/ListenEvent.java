package com.syvinia.osgi.ipojo.context.defaults.event.annotation;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 监听事件
 * <p>
 * 注解在方法上,则指定监听方法
 */
@Target(value = {ElementType.TYPE, ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ListenEvent {
    /**
     * @return 监听的事件类型
     */
    Class<? extends EventEntity> value();
}
