/*
 * Looks up one task by id and returns its value. When the manager has no such task, it returns an
 * error reply with code -2 that names the requested id.
 */
package com.syvinia.osgi.plugin.iot.download.event.handler;

import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.plugin.iot.download.DownloadManager;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadErrorResult;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadResult;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadTaskValue;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEvent;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEventType;
import com.syvinia.osgi.plugin.iot.download.event.handler.result.GetTaskResult;

/**
 * 获取下载任务事件
 */
@Component
public class GetTaskHandler implements DownloadEventHandler {

    @Requires
    private DownloadManager manager;

    @Override
    public DownloadResult handler(DownloadEvent event) {
        DownloadTaskValue value = manager.getTask(event.getTaskId());
        if (value != null) {
            return new GetTaskResult(value);
        }
        // Code -2 marks a missing task here, as it does for failed deletes and for unknown tasks
        // on start.
        return new DownloadErrorResult(event.getMessageId(), -2, String.format("找不到下载任务 %s", event.getTaskId()));
    }

    @Override
    public DownloadEventType forKey() {
        return DownloadEventType.GetTask;
    }
}
