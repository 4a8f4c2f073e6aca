/*
 * Derives the queue topic names by chaining prefixes: the base path, then queue/, then result or
 * action. Static fields initialize in declaration order, so QueuePrefix must stay above the fields
 * that read it.
 */
package com.syvinia.osgi.plugin.iot.entity.event;

public class QueueMessageTopicCons  {

    /**
     * 队列消息基础路径
     */
    public static String QueuePrefix = BaseTopicCons.Base + "queue/";

    /**
     * 响应结果
     */
    public static String QueueResult = QueuePrefix + "result";

    /**
     * 执行动作
     */
    public static String QueueAction = QueuePrefix + "action";


}
