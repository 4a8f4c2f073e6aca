package com.syvinia.osgi.ipojo.context.defaults.event.interfaces;

import com.syvinia.osgi.ipojo.context.defaults.map.ForType;

/**
 * 事件监听者<br/>
 * <code>@Component</code><br/>
 * <code>public class xEventBroker implements EventListener&lt;xEventEntity&gt;</code><br/>
 */
public interface EventListener<T extends EventEntity> extends ForType<Class<T>> {

    /**
     * 事件主题
     * 
     * @return 主题数组
     */
    String[] topic();

    /**
     * 事件处理
     * 
     * @param event 事件
     */
    void handleEvent(T event);

    /**
     * 异常处理
     * 
     * @param e 异常
     * @param event 事件
     */
    void exception(Exception e, T event);
}
