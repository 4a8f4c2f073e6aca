/*
 * Collects event listeners from beans as the context finishes initializing them, and registers
 * each one in the OSGi service registry as an EventHandler wrapped in an EventListenerDecorator. A
 * bean counts if it implements EventListener itself, and each of its methods annotated with
 * ListenEvent also becomes a MethodEventListener bound to that bean. The listeners set stops the
 * same listener from being registered twice. When BeanFactory.test is on, the static listenerMap
 * also keeps extra decorators per topic. When the context stops, the decorators' shared thread is
 * shut down.
 */
package com.syvinia.osgi.ipojo.context.defaults.event;

import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.ApplicationContextStopCallBack;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.bean.factory.BeanFactory;
import com.syvinia.osgi.ipojo.context.bean.interfaces.BeanPostProcessor;
import com.syvinia.osgi.ipojo.context.defaults.event.annotation.ListenEvent;
import com.syvinia.osgi.ipojo.context.defaults.event.decorator.EventListenerDecorator;
import com.syvinia.osgi.ipojo.context.defaults.event.defaults.MethodEventListener;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventListener;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;
import com.syvinia.osgi.ipojo.context.defaults.log.LogInjecter;
import com.syvinia.osgi.ipojo.context.utils.AnnotationUtils;
import com.syvinia.osgi.ipojo.context.utils.ReflectUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.osgi.framework.BundleContext;
import org.osgi.service.event.EventHandler;
import org.osgi.service.log.Logger;

/**
 * 应用的事件自动管理器
 * <p>
 * 实现事件监听接口
 * <p>
 * 实现事件处理函数事件监听
 */
@Component(before = LogInjecter.class)
public class ApplicationEventAutoManager implements BeanPostProcessor, ApplicationContextStopCallBack {

    /**
     * 日志记录器
     */
    @Log("Event")
    private Logger logger;

    /**
     * Handed to each MethodEventListener, which passes it on to ReflectUtils.invokeMethod when it
     * calls the annotated method.
     */
    @Requires
    private ApplicationContext context;

    @Requires
    private BundleContext bundleContext;

    /**
     * 事件工具
     */
    @Requires
    private EventPublisher publisher;

    /**
     * 监听器集合
     */
    private Set<EventListener> listeners = new LinkedHashSet<>();

    /**
     * 监听器装饰对象，
     * <p>
     * 目的为了便于在单元测试框架中查找
     */
    private static Map<String, List<EventListenerDecorator>> listenerMap = new HashMap<>();

    /**
     * 根据topic获取注册的事件处理器
     */
    public static List<EventListenerDecorator> getListeners(String topic) {
        // A topic that is missing yields a fresh empty list that is never stored, so adding to it
        // registers nothing; a known topic returns the stored list itself.
        if (!listenerMap.containsKey(topic)) {
            return new LinkedList<>();
        } else {
            return listenerMap.get(topic);
        }
    }

    @Override
    public int order() {
        return 0;
    }

    @Override
    public Object postProcessBeforeInitialization(Class<?> classes, Object bean) {
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean) {
        //检查是否实现了事件监听器
        if (bean instanceof EventListener) {
            EventListener<?> listener = (EventListener<?>) bean;
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                registerEventHandler(listener);
            }
        }

        //检查是否加入了注解
        for (Method method : ReflectUtils.getMethodWithAnnotation(ListenEvent.class, bean.getClass())) {
            ListenEvent listenEvent = AnnotationUtils.getAnnotation(ListenEvent.class, method);
            EventListener<?> listener = new MethodEventListener(context, logger, listenEvent.value(), method, bean);
            // MethodEventListener equality compares the method and the bean, so processing the
            // same bean again finds the existing entry and does not register a second handler.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                registerEventHandler(listener);
            }
        }

        return bean;
    }

    /**
     * The listeners' shared thread ends with the context.
     */
    @Override
    public void onStoped(ApplicationContext context, BundleContext bundleContext) {
        EventListenerDecorator.shutdown();
    }

    /**
     * 注册服务事件
     */
    public void registerEventHandler(EventListener listener) {
        // Event Admin matches the event.topics property against an event's topic to decide which
        // handlers receive it; topic() returns an array, so one handler can cover several topics.
        Dictionary props = new Hashtable();
        props.put("event.topics", listener.topic());

        bundleContext.registerService(EventHandler.class.getName(), new EventListenerDecorator(listener, publisher), props);
        logger.debug("注册事件监听器 {}", Arrays.toString(listener.topic()));

        // In test mode each topic gets its own new decorator around the same listener, apart from
        // the one in the registry, so tests can look up handlers by topic through getListeners.
        if (BeanFactory.test) {
            for (String topic : listener.topic()) {
                if (listenerMap.containsKey(topic)) {
                    listenerMap.get(topic).add(new EventListenerDecorator(listener, publisher));
                } else {
                    List<EventListenerDecorator> listeners = new LinkedList<>();
                    listeners.add(new EventListenerDecorator(listener, publisher));
                    listenerMap.put(topic, listeners);
                }
            }
        }

    }
}
