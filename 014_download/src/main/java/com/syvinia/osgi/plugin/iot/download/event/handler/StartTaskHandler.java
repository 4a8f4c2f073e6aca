/*
 * Starts a task through DownloadManager after checking that the task's stored path still exists. A
 * missing path returns an unsuccessful CreateTaskResult without starting anything. A
 * DownloadTaskNotFoundException from the manager becomes an error reply with code -2.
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
import com.syvinia.osgi.plugin.iot.download.event.DownloadOptionResult;
import com.syvinia.osgi.plugin.iot.download.event.handler.result.CreateTaskResult;
import com.syvinia.osgi.plugin.iot.download.exception.DownloadTaskNotFoundException;

import java.io.File;

@Component
public class StartTaskHandler implements DownloadEventHandler {

    @Requires
    private DownloadManager manager;

    @Override
    public DownloadResult handler(DownloadEvent event) {
        try {
            DownloadTaskValue value = manager.getTask(event.getTaskId());
            // When getTask finds nothing, the path check is skipped and start is still called.
            // Only DownloadTaskNotFoundException is caught here; other runtime exceptions reach
            // the listener, which answers with code -1.
            if (value != null) {
                if (!new File(value.getPath()).exists()) {
                    return new CreateTaskResult(false, "存储路径不存在");
                }
            }

            manager.start(event.getTaskId());
            return new DownloadOptionResult(true);
        } catch (DownloadTaskNotFoundException e) {
            e.printStackTrace();
            return new DownloadErrorResult(event.getMessageId(), -2, e.getMessage());
        }
    }

    @Override
    public DownloadEventType forKey() {
        return DownloadEventType.Start;
    }
}
