/*
 * Builds the listening topics by adding the message type as a last path segment to each base
 * topic, so one listener subclass can receive a single type.
 */
package com.syvinia.iot.include.entity.vertx;

/**
 * @Description 按类型区分的消息监听
 * 类型是topic的一部分：com/syvinia/osgi/plugin/vertx/{eventTopic}/{type}
 */
public abstract class VertxTypeMessageEvent extends VertxMessageEvent {

    @Override
    protected String[] getTopic() {
        String[] topics = eventTopic();
        String[] result = new String[topics.length];
        for (int i = 0; i < topics.length; i++) {
            // For eventTopic() of ["a/b"] and type() "wifi" the result is ["a/b/wifi"]; an empty
            // base array gives an empty result, and a null type adds the text null.
            result[i] = topics[i] + "/" + type();
        }
        return result;
    }

    protected abstract String[] eventTopic();

    protected abstract String type();
}
