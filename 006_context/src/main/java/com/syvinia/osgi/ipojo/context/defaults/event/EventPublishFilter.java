package com.syvinia.osgi.ipojo.context.defaults.event;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;

/**
 * 事件发布过滤器
 */
public interface EventPublishFilter {

    /**
     * 处理事件发布返回是否继续发布
     *
     * @param send  true:sendEvent  false:postEvent
     */
    public boolean handle(EventEntity event, boolean send);
}
