/*
 * Subclasses supply only the operation type, and the event topic is taken from that type's event
 * name.
 */
package com.syvinia.iot.include.entity.ma.event;

import com.syvinia.iot.include.entity.ma.BundleOptionType;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;

/**
 * 插件操作事件，topic由操作类型决定
 */
public abstract class PluginOptionEvent implements EventEntity {

    public abstract BundleOptionType type();

    @Override
    public String[] topic() {
        // type() is read on each call, so the single topic always follows the type the subclass
        // reports at that moment.
        return new String[]{type().getEvent()};
    }
}
