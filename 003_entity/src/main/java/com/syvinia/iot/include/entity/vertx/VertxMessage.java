/*
 * A message envelope with an id, an operation, an action, an integer code and a string-keyed data
 * map. Fluent setters return the same object so calls can be chained. reply() and action() first
 * fill in a "success" data entry from the code when none is set, then wrap the message in a reply
 * or action type. The copy variants build a new instance that carries the id, the operation and
 * the "type" entry. fromMap rebuilds a message from a generic map, such as parsed JSON.
 */
package com.syvinia.iot.include.entity.vertx;

import com.google.gson.Gson;
import com.syvinia.iot.include.entity.vertx.queue.VertxActionMessage;
import com.syvinia.iot.include.entity.vertx.queue.VertxReplyMessage;
import com.syvinia.osgi.ipojo.context.utils.ReflectUtils;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 消息
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class VertxMessage {
    /**
     * VertxMessage自身定义的字段，复制时跳过
     */
    private static List<String> fieldNames = Arrays.asList("messageId", "operation", "action", "code", "data");
    private static Gson gson = new Gson();
    /**
     * 消息id
     */
    private long messageId;
    /**
     * 操作类型
     */
    private String operation;
    /**
     * 动作
     */
    private String action;
    /**
     * 消息内容code
     */
    private int code;
    /**
     * 消息内容data
     */
    private Map<String, Object> data;
    /**
     * 把自身转为<br/>
     * {@link VertxReplyMessage} 的实例<br/>
     * 如果data没有设置返回状态，则自动根据code判断
     *
     * @return
     */

    public VertxReplyMessage reply() {
        // A data map lacking "success" gets one derived from the code. Code 0 adds success=true,
        // while code 5 adds success=false and, through success(false), rewrites the code to -1. An
        // explicit entry is left untouched, and so is the code.
        if (data == null || !data.containsKey("success")) {
            success(this.code == 0);
        }

        return new VertxReplyMessage(this);

    }

    /**
     * 把自身转为<br/>
     * {@link VertxActionMessage} 的实例<br/>
     * 如果data没有设置返回状态，则自动根据code判断
     *
     * @return
     */
    public VertxActionMessage action() {
        // Same derivation as reply(), so a message wrapped either way carries a success entry.
        if (data == null || !data.containsKey("success")) {
            success(this.code == 0);
        }
        return new VertxActionMessage(this);

    }

    /**
     * 把自身转为json
     *
     * @return
     */
    public String json() {
        return gson.toJson(this);
    }

    /**
     * 获取单一数据
     *
     * @param key
     * @return
     */
    public Object singleGet(String key) {
        // Returns null both for a missing key and for a key mapped to null, and never creates the
        // map.
        if (data != null && data.containsKey(key)) {
            return data.get(key);
        }
        return null;
    }

    /**
     * 获取单一数据
     *
     * @param key
     * @param tClass
     * @return
     */
    public <T> T singleGet(String key, Class<T> tClass) {
        // A null lookup result casts to null, and a value of another type throws
        // ClassCastException.
        return tClass.cast(singleGet(key));
    }

    /**
     * 复制
     *
     * @param message
     * @return
     */
    public VertxMessage copy(VertxMessage message) {
        // Only the id, the operation and the "type" data entry carry over. Action, code and all
        // other data entries of this message are not copied into the target, which is changed in
        // place and returned.
        message.setMessageId(messageId);
        message.setOperation(operation);
        Object type = singleGet("type");
        if (type != null) {
            message.single("type", type);
        }
        return message;
    }

    /**
     * 复制
     *
     * @return
     */
    public VertxMessage copy() {
        return copy(true);
    }

    /**
     * 复制
     *
     * @param field 是否以在{@link VertxMessage} 中的定义字段为依据
     * @return
     */
    public VertxMessage copy(boolean field) {
        // true routes through copy(Class), which also moves subclass field values into the data
        // map. false creates a bare instance and copies only the basics.
        if (field) {
            return copy(getClass());
        } else {
            try {
                // Fresh instance of the runtime class without the field-driven copy; a class
                // lacking an accessible no-arg constructor throws IllegalStateException.
                return copy(getClass().newInstance());
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * 复制
     *
     * @param tClass
     * @param <T>
     * @return
     */
    public <T extends VertxMessage> T copy(Class<T> tClass) {
        T result = null;
        try {
            // A reflection failure throws IllegalStateException with its cause.
            result = tClass.newInstance();
            // Each field from ReflectUtils.getNormalFields whose name is not one of VertxMessage's
            // own five is read from this object and stored in result's data map under the field
            // name. It is not written to the matching field of result.
            for (Field field : ReflectUtils.getNormalFields(tClass)) {
                if (!fieldNames.contains(field.getName())) {
                    result.single(field.getName(), ReflectUtils.getFieldValue(this, field));
                }
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }

        // The basic copy runs after the field loop, so a subclass field named "type" is
        // overwritten by this message's own "type" entry when one exists.
        return tClass.cast(copy(result));
    }

    /**
     * 添加消息body
     *
     * @param key
     * @param value
     * @return
     */
    public VertxMessage single(String key, Object value) {
        // Created on first write, so a fresh message has null data until single() is called.
        if (data == null) {
            data = new HashMap<>();
        }
        data.put(key, value);
        return this;
    }

    /**
     * 添加消息内容
     *
     * @param message
     * @param args
     * @return
     */
    public VertxMessage message(String message, Object... args) {
        return single("message", String.format(message, args));
    }


    /**
     * 添加消息内容
     *
     * @param message
     * @return
     */
    public VertxMessage message(String message) {
        return single("message", message);
    }

    /**
     * 返回成功
     *
     * @return
     */
    public VertxMessage success() {
        return success(true);
    }

    /**
     * 返回失败
     *
     * @return
     */
    public VertxMessage fail() {
        return success(false);
    }

    /**
     * 设置是否成功
     *
     * @param isSuccess
     * @return
     */
    public VertxMessage success(boolean isSuccess) {
        // false also forces the code to -1, overwriting any earlier code. true leaves the code
        // unchanged.
        single("success", isSuccess);
        if (!isSuccess) {
            code(-1);
        }
        return this;
    }

    /**
     * 设置消息内容code
     *
     * @param code
     * @return
     */
    public VertxMessage code(int code) {
        this.code = code;
        return this;
    }

    /**
     * 设置消息operation
     *
     * @param operation
     * @return
     */
    public VertxMessage operation(String operation) {
        this.operation = operation;
        return this;
    }

    /**
     * 设置消息action
     *
     * @param action
     * @return
     */
    public VertxMessage action(String action) {
        this.action = action;
        return this;
    }

    /**
     * 从Map中反序列化得到
     *
     * @param map
     * @return
     */
    public static VertxMessage fromMap(Map<String, Object> map) {
        VertxMessage message = new VertxMessage();
        if (map.containsKey("messageId")) {
            // Parsing the string through BigDecimal accepts both integer and decimal text, so
            // 12.0, as a JSON parser may yield, becomes 12. A present key with a null value throws
            // NullPointerException.
            message.messageId = new BigDecimal(map.get("messageId").toString()).longValue();
        }
        if (map.containsKey("code")) {
            message.code = new BigDecimal(map.get("code").toString()).intValue();
        }
        if (map.containsKey("operation")) {
            message.operation = map.get("operation").toString();
        }
        if (map.containsKey("action")) {
            message.action = map.get("action").toString();
        }
        // The map is stored by reference, not copied. When both "data" and "parameters" hold maps,
        // "parameters" wins because it is assigned last.
        if (map.containsKey("data") && map.get("data") instanceof Map) {
            message.data = (Map) map.get("data");
        }
        if (map.containsKey("parameters") && map.get("parameters") instanceof Map) {
            message.data = (Map) map.get("parameters");
        }
        return message;
    }

}
