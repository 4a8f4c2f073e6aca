/*
 * Handles the continue command by delegating to StartTaskHandler. Continuing a task therefore
 * behaves exactly like starting it, including the storage-path check and the -2 error reply.
 */
package com.syvinia.osgi.plugin.iot.download.event.handler;

import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadResult;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEvent;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEventType;

import java.io.IOException;

/**
 * 继续下载任务事件
 */
@Component
public class ContinueTaskHandler implements DownloadEventHandler {

    /**
     * The concrete start handler is injected directly, so the delegation does not go back through
     * the listener's handler map.
     */
    @Requires
    private StartTaskHandler handler;

    @Override
    public DownloadResult handler(DownloadEvent event) throws IOException, ClassNotFoundException {
        return handler.handler(event);
    }

    @Override
    public DownloadEventType forKey() {
        return DownloadEventType.Continue;
    }
}
