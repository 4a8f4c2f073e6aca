package com.syvinia.osgi.module.aop.defaults;

import com.syvinia.osgi.module.aop.AopMethodEntity;
import com.syvinia.osgi.module.inject.bean.aop.BeanAopHandler;

import java.lang.reflect.Method;
import java.util.List;

import net.sf.cglib.proxy.MethodProxy;

/**
 * Bean Aop方法实现
 */
public class BeanAopHandlerImpl extends AopHandlerImpl implements BeanAopHandler {


    public BeanAopHandlerImpl(List<AopMethodEntity> entities) {
        super(entities);
    }

    @Override
    @SuppressWarnings("all")
    public Object run(Object object, Method method, Object[] args, MethodProxy proxy) throws Throwable {
        // Before handlers run outside the try, so an exception they throw skips exception
        // handlers.
        boolean run = runBefore(object,method,args);
        try {
            // MethodProxy.invoke calls the target object directly with the original arguments.
            // run is false when a before handler skips the target; after handlers then see null.
            Object result = run ? proxy.invoke(object,args) : null;
            result = runAfter(object,method,args,result);
            return result;
        } catch (Exception e) {
            // Exception handlers only observe; the same exception is rethrown afterwards.
            throwException(object,method,args,e);
            throw e;
        }
    }
}
