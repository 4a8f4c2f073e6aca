/*
 * Event objects implement this to report the topics they belong to as a string array.
 */
package com.syvinia.osgi.ipojo.context.defaults.event.interfaces;

/**
 * 事件实体
 */
public interface EventEntity {
    String[] topic();
}
