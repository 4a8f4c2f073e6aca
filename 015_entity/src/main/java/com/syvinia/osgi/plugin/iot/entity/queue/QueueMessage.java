/*
 * Message passed through the queue, carrying an id, an operation, a status code and a string-keyed
 * data map. singleton fills the map fluently and get or containsKey read it. getSingle and getList
 * turn entries into typed objects through a JSON round trip on one shared Gson. The copy methods
 * start a new message that has the same id and operation.
 */
package com.syvinia.osgi.plugin.iot.entity.queue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import lombok.Data;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 队列消息
 */
@Data
public class QueueMessage {

    /**
     * Gson工具类
     */
    private static Gson gson = new Gson();

    /**
     * 消息ID
     */
    private long messageId;
    /**
     * 消息行为标识
     */
    private String operation;
    /**
     * 状态码
     */
    private int code;
    /**
     * 主体信息
     */
    private Map<String, Object> data;

    /**
     * 添加单个键值
     */
    public QueueMessage singleton(String key, Object value) {
        // The map is created lazily, so data stays null until the first key is added; containsKey
        // and get then answer false and null.
        if (data == null) {
            data = new HashMap<>();
        }
        data.put(key, value);
        return this;
    }


    /**
     * 是否存在
     */
    public boolean containsKey(String key) {
        if (this.getData() == null) {
            return false;
        }
        return this.getData().containsKey(key);
    }

    /**
     * 获取指定键的值
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        if (this.getData() == null) {
            return null;
        }
        return (T) this.getData().get(key);
    }

    public <T> T getSingle(String key, Class<T> classes) {
        // Writing the stored value to JSON and reading it back converts a loose form, such as a
        // nested map, into an instance of classes.
        String json = gson.toJson(this.getData().get(key));
        return gson.fromJson(json, classes);
    }


    public <T> List<T> getList(String key, Class<T> classes) {
        // 泛型被擦除，先解析为列表，再逐项转换为目标类型
        String json = gson.toJson(this.getData().get(key));
        final List<T> list = new LinkedList<>();
        // Despite the declared List<T>, the elements arrive in Gson's default forms, such as maps
        // for JSON objects.
        List<T> tmp = gson.fromJson(json, new TypeToken<List<T>>() {
        }.getType());
        for (T t : tmp) {
            list.add(gson.fromJson(gson.toJson(t), classes));
        }
        return list;
    }

    /**
     * 拷贝基础信息
     *
     * @param target 目标对象
     */
    public <T extends QueueMessage> T copy(T target) {
        // Only id and operation carry over; code and data keep whatever the target already holds.
        target.setMessageId(this.getMessageId());
        target.setOperation(this.getOperation());
        return target;
    }


    @SuppressWarnings("unchecked")
    public <T extends QueueMessage> T copy() {
        // Uses the runtime class, so calling this on a subclass instance yields a fresh instance
        // of that subclass.
        return copy((Class<T>) this.getClass());
    }

    public <T extends QueueMessage> T copy(Class<T> classes) {
        try {
            // newInstance needs an accessible no-argument constructor on classes.
            return copy(classes.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only when instantiation fails, after the stack trace is printed.
        return null;
    }


}
