package com.syvinia.iot.include.entity.vertx;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;

import lombok.Data;

import java.util.LinkedList;
import java.util.List;

/**
 * @Description 消息监听
 */
@Data
public abstract class VertxMessageEvent extends VertxMessage implements
        EventEntity {
    /**
     * Each name from getTopic() is prefixed with the shared vertx topic base, e.g. "x" becomes
     * "com/syvinia/osgi/plugin/vertx/x".
     */
    @Override
    public String[] topic() {
        List<String> topic = new LinkedList<>();
        for (String t : getTopic()) {
            topic.add(VertxCons.VERTX_MESSAGE_EVENT_TOPIC + t);
        }
        return topic.toArray(new String[0]);
    }



    protected abstract String[] getTopic();


}
