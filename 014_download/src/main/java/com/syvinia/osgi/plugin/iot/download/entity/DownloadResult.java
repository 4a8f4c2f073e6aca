/*
 * Base type for the replies that download handlers return; it adds no fields of its own to
 * QueueMessage.
 */
package com.syvinia.osgi.plugin.iot.download.entity;

import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessage;
import lombok.Data;

@Data
public class DownloadResult extends QueueMessage {

}
