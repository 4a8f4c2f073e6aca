package com.syvinia.osgi.module.event;

import java.util.HashMap;

/**
 * HashMap形式的事件消息实体
 *
 * @method topic 定义此事件接收的主题名称
 * @method setCurrentTopic 用于模块获得当前是由哪个主题触发的
 */
public abstract class EventEntityMap extends HashMap<String, Object> implements EventEntity {

}
