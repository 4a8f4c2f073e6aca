/*
 * Adapts one annotated bean method to the multiple-type refresher interface. It passes the
 * resolved services, in the order of the declared types, to the method through ReflectUtils along
 * with the context and bean.
 */
package com.syvinia.osgi.ipojo.context.defaults.service.listener.defaults;

import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.defaults.service.listener.BundleServiceRefresherHub;
import com.syvinia.osgi.ipojo.context.defaults.service.listener.MultipleBundleServiceRefresher;
import com.syvinia.osgi.ipojo.context.utils.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.osgi.service.log.Logger;

public class MethodMultipleBundleServiceRefresher implements MultipleBundleServiceRefresher{
    private Logger logger;
    private Class<?>[] classes;
    private Method method;
    private Object bean;
    private ApplicationContext context;
    private boolean repeat;

    @Override
    public void onRefresh(Object ...services) {
        try {
            ReflectUtils.invokeMethod(context,bean,method,services);
        } catch (InvocationTargetException | IllegalAccessException e) {
            // A reflection failure is both printed to standard error and logged, and the method
            // returns normally so the caller keeps going.
            e.printStackTrace();
            logger.error("BundleService事件执行失败",e);
        }
    }

    @Override
    public Class<?>[] forType() {
        return classes;
    }

    @Override
    public boolean repeat() {
        return repeat;
    }
    @Override
    public int hashCode() {
        // Equality follows the method name only, as in the single-type wrapper; the declared types
        // play no part.
        return method.getName().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof MethodMultipleBundleServiceRefresher) {
            return obj.hashCode() == hashCode();
        }
        else if(obj instanceof BundleServiceRefresherHub){
            return obj.hashCode() == hashCode();
        }
        return false;
    }

    public MethodMultipleBundleServiceRefresher(Logger logger, Class<?>[] classes, Method method, Object bean, ApplicationContext context,boolean repeat) {
        this.logger = logger;
        this.classes = classes;
        this.method = method;
        this.bean = bean;
        this.context = context;
        this.repeat = repeat;
    }
}
