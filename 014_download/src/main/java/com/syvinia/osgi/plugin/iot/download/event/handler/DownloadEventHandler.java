package com.syvinia.osgi.plugin.iot.download.event.handler;

import com.syvinia.osgi.module.inject.enhance.ForKey;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadResult;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEvent;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEventType;

import java.io.IOException;

/**
 * 下载事件处理器
 */
public interface DownloadEventHandler<E extends DownloadEvent, T extends DownloadResult> extends ForKey<DownloadEventType> {

  /**
   * 处理事件
   */
  T handler(E event)
      throws IOException, ClassNotFoundException;
}
