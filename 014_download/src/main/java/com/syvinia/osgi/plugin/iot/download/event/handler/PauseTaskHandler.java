/*
 * Handles the pause command by delegating to StopTaskHandler, so pausing and stopping take the
 * same path and give the same success-flag reply.
 */
package com.syvinia.osgi.plugin.iot.download.event.handler;

import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadResult;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEvent;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEventType;

import java.io.IOException;

/**
 * 暂停下载任务事件
 */
@Component
public class PauseTaskHandler implements DownloadEventHandler {

  @Requires
  private StopTaskHandler handler;

  @Override
  public DownloadResult handler(DownloadEvent event) throws IOException {
    return handler.handler(event);
  }

  @Override
  public DownloadEventType forKey() {
    return DownloadEventType.Pause;
  }
}
