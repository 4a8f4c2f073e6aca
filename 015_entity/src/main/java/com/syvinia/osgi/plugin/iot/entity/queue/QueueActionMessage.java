/*
 * Queue message that adds an action name to the inherited fields.
 */
package com.syvinia.osgi.plugin.iot.entity.queue;

import lombok.Data;

/**
 * 上报消息，带动作名称
 */
@Data
public class QueueActionMessage extends QueueMessage {

    private String action;

}
