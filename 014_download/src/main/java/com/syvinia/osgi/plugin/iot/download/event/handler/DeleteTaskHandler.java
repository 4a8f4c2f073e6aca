/*
 * Deletes a task, optionally together with its downloaded file, and answers with a success flag.
 */
package com.syvinia.osgi.plugin.iot.download.event.handler;

import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.plugin.iot.download.DownloadManager;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadErrorResult;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadResult;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEvent;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEventType;
import com.syvinia.osgi.plugin.iot.download.event.DownloadOptionResult;

@Component
public class DeleteTaskHandler implements DownloadEventHandler<DownloadEvent, DownloadResult> {

  @Requires
  private DownloadManager manager;

  @Override
  public DownloadResult handler(DownloadEvent event) {
    // Any failure from the manager is caught here and returned with code -2, so the listener's
    // generic -1 path is not reached for deletes.
    try {
      manager.delete(event.getTaskId(), event.isDeleteFile());
      return new DownloadOptionResult(true);
    } catch (Exception e) {
      e.printStackTrace();
      return new DownloadErrorResult(event.getMessageId(), -2, e.getMessage());
    }
  }

  @Override
  public DownloadEventType forKey() {
    return DownloadEventType.DeleteTask;
  }
}
