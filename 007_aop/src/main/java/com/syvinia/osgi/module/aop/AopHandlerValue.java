package com.syvinia.osgi.module.aop;

import lombok.Data;

import java.lang.reflect.Method;

/**
 * 切面处理值
 */
@Data
public class AopHandlerValue {

    /**
     * 被代理的方法
     */
    private Method method;

    /**
     * 被代理的对象
     */
    private Object object;

    /**
     * 入参
     */
    private Object[] args;

    /**
     * 是否继续执行后面的处理器，默认值为{@code true}
     */
    private boolean handlerBubbling = true;

}
