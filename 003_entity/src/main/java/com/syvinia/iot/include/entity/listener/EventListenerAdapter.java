/*
 * Base listener that takes its topics from the event class it handles; subclasses supply forType,
 * handleEvent and exception.
 */
package com.syvinia.iot.include.entity.listener;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventListener;

public abstract class EventListenerAdapter<T extends EventEntity> implements
        EventListener<T> {

    public String[] topic() {
        try {
            // Builds a throwaway event instance just to read its topics; without an accessible
            // no-arg constructor, no topics are returned.
            return forType().newInstance().topic();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return new String[]{};
        }
    }

    public abstract void handleEvent(T event);

    public abstract void exception(Exception e, T event);

    @Override
    public abstract Class<T> forType();
}
