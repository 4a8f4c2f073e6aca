/*
 * Turns the Aop annotations on a bean's methods into an aspect handler attached to that bean's
 * interceptor. add finds the annotated methods, createMethodEntity resolves every handler class
 * they list to an instance from the application context, and the resulting entities are wrapped in
 * a reflective or MethodProxy-based handler depending on the interceptor type.
 */
package com.syvinia.osgi.module.aop;

import com.syvinia.osgi.module.aop.after.AopAfterHandler;
import com.syvinia.osgi.module.aop.before.AopBeforeHandler;
import com.syvinia.osgi.module.aop.defaults.BeanAopHandlerImpl;
import com.syvinia.osgi.module.aop.defaults.BundleAopHandlerImpl;
import com.syvinia.osgi.module.aop.exception.AopExceptionHandler;
import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.BeanInfo;
import com.syvinia.osgi.module.inject.bean.BundleMethodInterceptor;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.inject.exception.ComponentNotFoundException;
import com.syvinia.osgi.module.inject.utils.AnnotationUtils;
import com.syvinia.osgi.module.inject.utils.ReflectUtils;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

/**
 * Aop管理
 */
@Component
public class AopManager {


    /**
     * Every class named in before, after or exception is looked up here to get the handler
     * instance.
     */
    @Requires
    private ApplicationContext applicationContext;

    /**
     * 添加一个新的Bean信息
     *
     * @param beanInfo 需要添加的Bean信息
     */
    public void add(BeanInfo beanInfo) {
        List<Method> methods = ReflectUtils.getMethodWithAnnotation(Aop.class,beanInfo.getClasses());
        // When no method carries Aop, add returns without touching the bean's interceptor.
        if (methods.size() > 0) {
            List<AopMethodEntity> methodEntities = new LinkedList<>();
            for (Method method : methods) {
                methodEntities.add(createMethodEntity(method));
            }
            // A BundleMethodInterceptor gets the handler that invokes the target reflectively; any
            // other interceptor gets the one that calls through the cglib MethodProxy.
            if (beanInfo.getInterceptor() instanceof BundleMethodInterceptor) {
                beanInfo.getInterceptor().setAopHandler(new BundleAopHandlerImpl(methodEntities));
            } else {
                beanInfo.getInterceptor().setAopHandler(new BeanAopHandlerImpl(methodEntities));
            }
        }
    }


    /**
     * 获取切面
     *
     * @param method
     * @return
     */
    private AopMethodEntity createMethodEntity(Method method) {
        Aop aop = AnnotationUtils.getAnnotation(Aop.class,method);
        List<AopBeforeHandler> beforeHandlers = new LinkedList<>();
        // Handlers are resolved in the order the classes are listed, and they later run in that
        // same order.
        for (Class<? extends AopBeforeHandler> handlerClass : aop.before()) {
            AopBeforeHandler beforeHandler = applicationContext.get(handlerClass);
            if (beforeHandler == null) {
                // A listed class with no instance fails the whole add rather than being skipped.
                throw new ComponentNotFoundException(handlerClass);
            }
            beforeHandlers.add(beforeHandler);
        }

        List<AopAfterHandler> afterHandlers = new LinkedList<>();
        for (Class<? extends AopAfterHandler> handlerClass : aop.after()) {
            AopAfterHandler afterHandler = applicationContext.get(handlerClass);
            if (afterHandler == null) {
                throw new ComponentNotFoundException(handlerClass);
            }
            afterHandlers.add(afterHandler);
        }

        List<AopExceptionHandler> exceptionHandlers = new LinkedList<>();
        for (Class<? extends AopExceptionHandler> handlerClass : aop.exception()) {
            AopExceptionHandler exceptionHandler = applicationContext.get(handlerClass);
            if (exceptionHandler == null) {
                throw new ComponentNotFoundException(handlerClass);
            }
            exceptionHandlers.add(exceptionHandler);
        }

        // Any of the three lists may be empty; an Aop with only before set gives empty after and
        // exception lists.
        return new AopMethodEntity(method,beforeHandlers,afterHandlers,exceptionHandlers);
    }
}
