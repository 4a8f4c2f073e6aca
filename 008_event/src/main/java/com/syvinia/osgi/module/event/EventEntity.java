package com.syvinia.osgi.module.event;

/**
 * 事件实体
 */

public interface EventEntity {
    //此事件订阅的topic名
    public String[] topic();

    //设置当前事件是触发哪些主题，通过此方法获得
    public void setCurrentTopic(final String currentTopic);
}
