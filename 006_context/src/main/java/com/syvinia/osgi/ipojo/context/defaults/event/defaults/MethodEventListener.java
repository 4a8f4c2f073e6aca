/*
 * Wraps one ListenEvent-annotated method of a bean as an EventListener. Its topics come from the
 * annotated event type, and handling an event invokes the method on that bean through ReflectUtils
 * with the application context. Reflection failures are logged and not rethrown.
 */
package com.syvinia.osgi.ipojo.context.defaults.event.defaults;

import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventListener;
import com.syvinia.osgi.ipojo.context.utils.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.osgi.service.log.Logger;

/**
 * 方法事件监听器
 */
public class MethodEventListener implements EventListener {
    private ApplicationContext context;
    private Logger logger;
    private Class<? extends EventEntity> eventEntityClass;
    private Method method;
    private Object source;


    @Override
    public boolean equals(Object o) {
        // Two instances are equal when they wrap the same method on the same bean, which lets the
        // manager's listener set spot duplicates.
        if (this == o) return true;
        if (!(o instanceof MethodEventListener)) return false;
        MethodEventListener that = (MethodEventListener) o;
        return Objects.equals(method, that.method) &&
                Objects.equals(source, that.source);
    }

    @Override
    public int hashCode() {
        return Objects.hash(method, source);
    }

    @Override
    public String[] topic() {
        List<String> topics = new LinkedList<>();
        try {
            // Each call reads the topics by building a throwaway instance of the event type with
            // its no-argument constructor. If that fails, the trace is printed and an empty array
            // is returned, so the handler subscribes to nothing.
            topics.addAll(Arrays.asList(eventEntityClass.newInstance().topic()));
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return topics.toArray(new String[0]);
    }

    @Override
    public void handleEvent(EventEntity event) {
        invokeMethod(source, method, event);
    }

    @Override
    public void exception(Exception e, EventEntity event) {
        logger.error("事件处理调用失败 方法：{} 事件对象：{}", method, event, e);
    }

    @Override
    public Class<? extends EventEntity> forType() {
        return eventEntityClass;
    }

    public Object invokeMethod(Object bean, Method method, Object... attach) {
        try {
            // Returns null after logging when reflection fails, so handleEvent ends normally and
            // the decorator treats the call as a success.
            return ReflectUtils.invokeMethod(context, bean, method, attach);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            logger.error("事件方法({})调用失败", method, e);
        }
        return null;
    }

    public MethodEventListener(ApplicationContext context, Logger logger, Class<? extends EventEntity> eventEntityClass, Method method, Object source) {
        this.context = context;
        this.logger = logger;
        this.eventEntityClass = eventEntityClass;
        this.method = method;
        this.source = source;
    }
}
