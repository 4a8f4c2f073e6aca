/*
 * Changes a task's status through DownloadManager and reports whether the change succeeded. The
 * status string is mapped to a TaskStatusType first, so an unrecognised value reaches the manager
 * as null. Exceptions are logged and returned as a failed StatusResult carrying the exception
 * message.
 */
package com.syvinia.osgi.plugin.iot.download.event.handler;

import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.plugin.iot.download.DownloadManager;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadResult;
import com.syvinia.osgi.plugin.iot.download.entity.TaskStatusType;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEvent;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEventType;
import com.syvinia.osgi.plugin.iot.download.event.handler.result.StatusResult;

import org.osgi.service.log.Logger;

/**
 * 修改任务状态事件
 */
@Component
public class StatusTaskHandler implements DownloadEventHandler {

    @Requires
    private DownloadManager manager;
    @Requires
    private Logger logger;

    @Override
    public DownloadResult handler(DownloadEvent event) {
        try {
            logger.info("执行任务列表状态修改");
            boolean success = manager.status(event.getTaskId(), TaskStatusType.getByValue(event.getStatus()));
            logger.info("任务列表状态修改完成 ");
            return new StatusResult(success);
        } catch (Exception e) {
            logger.error("下载任务状态修改失败", e);
            StatusResult result = new StatusResult(false);
            // Adds the exception text to the reply so the requester can see why the change failed;
            // success stays false.
            result.singleton("message", e.getMessage());
            return result;
        }
    }

    @Override
    public DownloadEventType forKey() {
        return DownloadEventType.Status;
    }
}
