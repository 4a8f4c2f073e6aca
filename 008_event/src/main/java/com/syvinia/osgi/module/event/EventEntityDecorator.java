/*
 * An event entity that can also take its content as a JSON string.
 */
package com.syvinia.osgi.module.event;

/**
 * 事件实体
 */
public interface EventEntityDecorator extends EventEntity {

    public void setJsonContent(String jsonContent);
}
