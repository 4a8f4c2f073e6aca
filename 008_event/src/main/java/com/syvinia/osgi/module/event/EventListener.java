/*
 * Listener contract: forEvent names the entity class built for each event, and onEvent receives
 * that entity.
 */
package com.syvinia.osgi.module.event;

/**
 * 事件监听器
 */
public interface EventListener<T extends EventEntity> {

    public void onEvent(T event);

    public Class<T> forEvent();

    /**
     * 过滤条件 如：(event.topics=org/osgi/*)
     *
     * @return
     */
    public String filter();
}
