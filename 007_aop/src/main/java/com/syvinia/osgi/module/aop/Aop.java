package com.syvinia.osgi.module.aop;

import com.syvinia.osgi.module.aop.after.AopAfterHandler;
import com.syvinia.osgi.module.aop.before.AopBeforeHandler;
import com.syvinia.osgi.module.aop.exception.AopExceptionHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 切面定义
 */
@Target({ElementType.METHOD,ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Aop {

    /**
     * 执行前置处理器
     *
     * @return 前置处理器
     */
    Class<? extends AopBeforeHandler>[] before() default {};

    /**
     * 执行后置处理器
     *
     * @return 后置处理器
     */
    Class<? extends AopAfterHandler>[] after() default {};

    /**
     * 执行异常通知
     *
     * @return 异常处理器
     */
    Class<? extends AopExceptionHandler>[] exception() default {};
}
