/*
 * Builds one action message from a subclass's own fields: the subclass supplies the action name,
 * and each field from ReflectUtils becomes a name/value entry.
 */
package com.syvinia.iot.include.entity.vertx.queue;

import com.syvinia.iot.include.entity.vertx.VertxMessage;
import com.syvinia.osgi.ipojo.context.utils.ReflectUtils;

import java.lang.reflect.Field;

/**
 * 单条指令生成器，不可嵌套
 */
public abstract class VertxActionMessageBuilder {

    protected abstract String actionName();

    public VertxActionMessage action() {
        VertxMessage message = new VertxMessage();
        message.setAction(this.actionName());
        // Fields come from the runtime subclass, so each concrete builder adds its own values.
        for (Field field : ReflectUtils.getNormalFields(this.getClass())) {
            message.single(field.getName(), ReflectUtils.getFieldValue(this, field));
        }
        return message.action();
    }
}
