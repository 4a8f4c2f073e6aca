/*
 * Download command taken from the queue, on the topic formed by the queue prefix followed by
 * "download". Task fields such as taskId, url, store and fileName travel as text, page is a
 * Double, and deleteFile stays false unless it is set.
 */
package com.syvinia.osgi.plugin.iot.download.event;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.entity.event.QueueMessageTopicCons;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessage;
import lombok.Data;

/**
 * 远程下载指令事件，type 为指令码，其余字段为指令参数
 */
@Data
public class DownloadEvent extends QueueMessage implements EventEntity {
    private String currentTopic;
    private String type;
    private String taskId;
    private String url;
    private String store;
    private String fileName;
    /**
     * 启动时间（毫秒时间戳）
     */
    private String delay;
    private String status;
    private Double page;
    private boolean deleteFile;

    public String[] topic() {
        return new String[]{QueueMessageTopicCons.QueuePrefix + "download"};
    }
}
