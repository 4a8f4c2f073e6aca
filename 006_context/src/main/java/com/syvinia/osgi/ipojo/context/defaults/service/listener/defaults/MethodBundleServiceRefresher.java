/*
 * Adapts one annotated bean method to the single-type refresher interface. onRefresh casts the
 * service to the declared type and calls the method through ReflectUtils with the context and
 * bean. Reflection failures are logged instead of thrown. Identity rests on the method name alone.
 */
package com.syvinia.osgi.ipojo.context.defaults.service.listener.defaults;

import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.defaults.service.listener.BundleServiceRefresher;
import com.syvinia.osgi.ipojo.context.defaults.service.listener.BundleServiceRefresherHub;
import com.syvinia.osgi.ipojo.context.utils.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.osgi.service.log.Logger;

public class MethodBundleServiceRefresher implements BundleServiceRefresher{
    private Logger logger;
    private Class<?> classes;
    private Method method;
    private Object bean;
    private ApplicationContext context;
    private boolean repeat;

    @Override
    public void onRefresh(Object service) {
        try {
            // The cast throws ClassCastException if the service is not of the declared type, and
            // that exception is not among those caught.
            ReflectUtils.invokeMethod(context,bean,method,forType().cast(service));
        } catch (InvocationTargetException | IllegalAccessException e) {
            logger.error("BundleService事件执行失败",e);
        }
    }

    @Override
    public Class forType() {
        return classes;
    }

    @Override
    public boolean repeat() {
        return repeat;
    }

    @Override
    public int hashCode() {
        // Uses the method name only, so same-named methods on different beans, or overloads, count
        // as one refresher.
        return method.getName().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof MethodBundleServiceRefresher) {
            return obj.hashCode() == hashCode();
        }
        else if(obj instanceof BundleServiceRefresherHub){
            return obj.hashCode() == hashCode();
        }
        return false;
    }

    public MethodBundleServiceRefresher(Logger logger, Class<?> classes, Method method, Object bean, ApplicationContext context,boolean repeat) {
        this.logger = logger;
        this.classes = classes;
        this.method = method;
        this.bean = bean;
        this.context = context;
        this.repeat = repeat;
    }
}
