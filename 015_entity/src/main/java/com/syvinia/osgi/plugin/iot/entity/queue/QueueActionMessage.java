package com.syvinia.osgi.plugin.iot.entity.queue;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 上报消息，带动作名称
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class QueueActionMessage extends QueueMessage {

    private String action;

}
