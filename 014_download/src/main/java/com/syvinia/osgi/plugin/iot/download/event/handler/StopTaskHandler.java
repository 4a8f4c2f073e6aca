/*
 * Stops a task and answers with the boolean returned by DownloadManager.stop as the success flag;
 * PauseTaskHandler reuses this path.
 */
package com.syvinia.osgi.plugin.iot.download.event.handler;

import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.plugin.iot.download.DownloadManager;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadResult;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEvent;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEventType;
import com.syvinia.osgi.plugin.iot.download.event.DownloadOptionResult;

import java.io.IOException;

@Component
public class StopTaskHandler implements DownloadEventHandler {

    @Requires
    private DownloadManager manager;

    @Override
    public DownloadResult handler(DownloadEvent event) throws IOException {
        // Because this reply already sets success, the listener does not fill success in from the
        // reply code.
        return new DownloadOptionResult(manager.stop(event.getTaskId()));
    }

    @Override
    public DownloadEventType forKey() {
        return DownloadEventType.Stop;
    }
}
