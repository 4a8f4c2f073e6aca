/*
 * Creates a download task. It makes sure the requested storage directory exists, asks
 * DownloadManager to create the task, then reads the task back to report its id and whether its
 * source accepts ranges. Failing to prepare the directory or to get a task id returns an
 * unsuccessful CreateTaskResult rather than throwing.
 */
package com.syvinia.osgi.plugin.iot.download.event.handler;

import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.inject.utils.StringUtils;
import com.syvinia.osgi.plugin.iot.download.DefaultFileManagerGetter;
import com.syvinia.osgi.plugin.iot.download.DownloadManager;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadTaskValue;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEvent;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEventType;
import com.syvinia.osgi.plugin.iot.download.event.handler.result.CreateTaskResult;

import java.io.File;
import java.io.IOException;

/**
 * 创建下载任务事件
 */
@Component
public class CreateTaskHandler implements DownloadEventHandler<DownloadEvent, CreateTaskResult> {

    @Requires
    private DownloadManager manager;
    @Requires
    private DefaultFileManagerGetter fileManagerGetter;

    @Override
    public CreateTaskResult handler(DownloadEvent event) throws IOException {
        File store = fileManagerGetter.get().getFile(event.getStore());
        if (!store.exists()) {
            store.mkdirs();
        }
        // Checked again after mkdirs because mkdirs reports failure only through its return value;
        // a directory that still does not exist ends the request here.
        if (!store.exists()) {
            return new CreateTaskResult(false, "存储路径不存在");
        }
        // A null delay is passed on as null. A non-numeric delay throws NumberFormatException,
        // which the listener turns into a -1 error reply.
        String taskId = manager.create(event.getUrl(), event.getStore(), event.getFileName(), event.getDelay() == null ? null : Long.parseLong(event.getDelay()));
        if (StringUtils.isEmpty(taskId)) {
            return new CreateTaskResult(false, "下载任务创建失败");
        }
        DownloadTaskValue value = manager.getTask(taskId);
        return new CreateTaskResult(taskId, value.isAcceptRanges());
    }

    @Override
    public DownloadEventType forKey() {
        return DownloadEventType.Create;
    }
}
