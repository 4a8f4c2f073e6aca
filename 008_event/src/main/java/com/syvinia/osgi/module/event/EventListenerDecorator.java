/*
 * Adapts an EventListener to the OSGi EventHandler interface. For each incoming event it builds a
 * new entity of the listener's class, copies the event properties into it, sets the topic that
 * fired, and then passes it to onEvent.
 */
package com.syvinia.osgi.module.event;

import com.syvinia.osgi.module.inject.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * eventHandler 装饰器，用来适配 EventListener
 */
public class EventListenerDecorator implements EventHandler {

    private EventListener listener;

    @Override
    public void handleEvent(Event event) {
        // Any failure is printed and not rethrown, so the listener simply misses this event. One
        // example is an entity class with no accessible no-arg constructor.
        try {
            //创建监听器所对应的事件实体实例
            EventEntity eventEntity = (EventEntity) listener.forEvent().newInstance();

            //如果是HashMap,直接Set Property
            if (eventEntity instanceof EventEntityMap) {
                // Map entities take every property name, including names the entity class does not
                // declare.
                for (String key : event.getPropertyNames()) {
                    ((EventEntityMap) eventEntity).put(key, event.getProperty(key));
                }
            } else {
                List<Field> fields = ReflectUtils.getFields(listener.forEvent());

                for (Field field : fields) {
                    // Fields are matched to properties by field name; a missing or null property
                    // leaves the field at its constructed value.
                    Object property = event.getProperty(field.getName());
                    if (property != null) {
                        ReflectUtils.setFieldValue(eventEntity, field, property);
                    }
                }
            }
            // This lets a listener subscribed to several topics tell which one fired.
            eventEntity.setCurrentTopic(event.getTopic());
            //调用真正的listener
            listener.onEvent(eventEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EventListenerDecorator(EventListener listener) {
        this.listener = listener;
    }
}
