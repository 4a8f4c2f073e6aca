/*
 * Builds listener topics by crossing every attached base with every name, plus the shared vertx
 * prefix, for events that listen under several roots.
 */
package com.syvinia.iot.include.entity.vertx;

import lombok.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description 消息监听
 */
@Data
public abstract class VertxMessageMultipleEvent extends VertxMessageEvent {
    @Override
    public String[] topic() {
        // With bases {"a/"} and names {"x","y"}, the result is "a/x", "a/y", then the shared
        // prefix with "x" and "y".
        List<String> topicBase = new ArrayList<>(Arrays.asList(attachTopicBase()));
        topicBase.add(VertxCons.VERTX_MESSAGE_EVENT_TOPIC);

        List<String> topic = new LinkedList<>();
        for (String base : topicBase) {
            for (String t : getTopic()) {
                topic.add(base + t);
            }
        }

        return topic.toArray(new String[0]);
    }


    protected abstract String[] attachTopicBase();

    @Override
    protected abstract String[] getTopic();


}
