/*
 * Shared dispatch for aspect handlers: registered entities are looked up by Method, and runBefore,
 * runAfter and throwException build the matching value object and pass it through that method's
 * handler list in order. Each loop checks isHandlerBubbling before every handler, so a handler can
 * stop the rest. Methods that were not registered pass through untouched: runBefore returns true,
 * runAfter returns the result as given, and throwException does nothing.
 */
package com.syvinia.osgi.module.aop.defaults;

import com.syvinia.osgi.module.aop.AopHandlerValue;
import com.syvinia.osgi.module.aop.AopMethodEntity;
import com.syvinia.osgi.module.aop.after.AfterAopHandlerValue;
import com.syvinia.osgi.module.aop.after.AopAfterHandler;
import com.syvinia.osgi.module.aop.before.AopBeforeHandler;
import com.syvinia.osgi.module.aop.before.BeforeAopHandlerValue;
import com.syvinia.osgi.module.aop.exception.AopExceptionHandler;
import com.syvinia.osgi.module.aop.exception.ExceptionAopHandlerValue;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Aop默认处理实现类
 */

public abstract class AopHandlerImpl<T extends AopHandlerValue> {

    /**
     * 注册的Aop方法
     */
    private Map<Method, AopMethodEntity> methods = new HashMap<>();


    /**
     * 创建AopHandler
     *
     * @param entities 方法实体
     */
    public AopHandlerImpl(List<AopMethodEntity> entities) {
        // A later entity with the same Method replaces an earlier one, so each method keeps a
        // single handler set.
        for (AopMethodEntity entity : entities) {
            methods.put(entity.getMethod(),entity);
        }
    }

    /**
     * 判断方法是否为切面
     *
     * @param method 需要判断的方法
     * @return 是否为已注册的切面方法
     */
    public boolean is(Method method) {
        // Lookup relies on Method equality, so the method passed in must equal the reflected
        // method that was registered.
        return methods.containsKey(method);
    }

    /**
     * 抛出异常信息
     *
     * @param object    代理对象
     * @param method    被代理的方法
     * @param args      入参
     * @param exception 异常信息
     */
    protected void throwException(Object object, Method method, Object[] args, Exception exception) {
        // Exception handlers only observe here; the callers rethrow after this returns.
        if (is(method)) {
            ExceptionAopHandlerValue value = new ExceptionAopHandlerValue();
            value.setMethod(method);
            value.setObject(object);
            value.setArgs(args);
            value.setException(exception);
            exception(value);
        }
    }

    /**
     * 执行前置方法
     *
     * @param object 代理对象
     * @param method 被代理的方法
     * @param args   入参
     * @return 是否执行目标方法
     */
    protected boolean runBefore(Object object, Method method, Object[] args) {
        if (is(method)) {
            BeforeAopHandlerValue value = new BeforeAopHandlerValue();
            value.setMethod(method);
            value.setObject(object);
            value.setArgs(args);
            return before(value);
        }
        // Unregistered methods always run their target.
        return true;
    }


    /**
     * 执行后置方法
     *
     * @param object 代理对象
     * @param method 被代理的方法
     * @param args   入参
     * @param result 目标返回结果
     * @return 切面方法调用
     */
    protected Object runAfter(Object object, Method method, Object[] args, Object result) {
        if (is(method)) {
            AfterAopHandlerValue value = new AfterAopHandlerValue();
            value.setMethod(method);
            value.setObject(object);
            value.setArgs(args);
            value.setResult(result);
            after(value);
            // The result is read back from the value, so an after handler can replace the return
            // value; if one sets result to 0, the caller gets 0.
            result = value.getResult();
        }
        return result;
    }

    /**
     * 切面异常处理
     *
     * @param value 处理值
     */
    protected void exception(ExceptionAopHandlerValue value) {
        // The entity is non-null here because every caller in this class checks is first.
        AopMethodEntity entity = methods.get(value.getMethod());
        for (AopExceptionHandler handler : entity.getExceptionHandlers()) {
            // Checked before each handler, so a handler that stops bubbling prevents every handler
            // after it from running.
            if (!value.isHandlerBubbling()) break;
            handler.run(value);
        }
    }

    /**
     * 切面之前处理
     *
     * @param value 处理值
     * @return 是否执行目标方法
     */
    protected boolean before(BeforeAopHandlerValue value) {
        AopMethodEntity entity = methods.get(value.getMethod());
        for (AopBeforeHandler handler : entity.getBeforeHandlers()) {
            if (!value.isHandlerBubbling()) break;
            handler.run(value);
        }
        // With no before handlers this keeps its default of true.
        return value.isRun();
    }

    /**
     * 切面之后处理
     *
     * @param value 处理值
     * @return 切面方法返回结果
     */
    protected Object after(AfterAopHandlerValue value) {
        AopMethodEntity entity = methods.get(value.getMethod());
        for (AopAfterHandler handler : entity.getAfterHandlers()) {
            if (!value.isHandlerBubbling()) break;
            handler.run(value);
        }
        return value.getResult();
    }

    /**
     * 获取AOP方法
     *
     * @return aop方法集合
     */
    public Map<Method, AopMethodEntity> getMethods() {
        // Returns the live map rather than a copy, so changes made through it affect dispatch.
        return methods;
    }
}
