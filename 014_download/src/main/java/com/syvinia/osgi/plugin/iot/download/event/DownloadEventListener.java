/*
 * Receives each DownloadEvent, finds the handler registered for its type code and publishes that
 * handler's reply as a QueueMessageEventResult. Before publishing, the reply is stamped with the
 * request's operation, message id and type. It also gets a success flag derived from its code when
 * the handler set none. An exception from a handler becomes an error reply with code -1 and
 * success false, so the requester still gets an answer. An unknown type is only logged.
 */
package com.syvinia.osgi.plugin.iot.download.event;

import com.syvinia.osgi.module.event.EventListener;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadErrorResult;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadResult;
import com.syvinia.osgi.plugin.iot.download.event.handler.DownloadEventHandler;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessageEventResult;

import java.util.Map;

import org.osgi.service.log.Logger;

/**
 * <pre>
 *      description: 事件监听器
 * </pre>
 */
@Component
public class DownloadEventListener implements EventListener<DownloadEvent> {

  @Requires
  private Map<DownloadEventType, DownloadEventHandler> handlers;
  @Requires
  private EventPublisher publisher;
  @Log("Download")
  private Logger logger;

  public String filter() {
    return null;
  }

  public Class<DownloadEvent> forEvent() {
    return DownloadEvent.class;
  }

  @Override
  public void onEvent(DownloadEvent event) {
    DownloadEventHandler handler = handlers.get(DownloadEventType.getByCode(event.getType()));
    if (handler != null) {
      logger.debug("执行事件操作 {}", event.getType());
      try {
        DownloadResult content = handler.handler(event);
        // 添加请求信息
        content.setOperation(event.getOperation());
        // Overwrites any message id the handler set, so the published reply always echoes the
        // request's id.
        content.setMessageId(event.getMessageId());
        // 添加参数 指令码
        content.singleton("type", event.getType());

        // 处理器未设置 success 标识时按返回码补充
        if (!content.getData().containsKey("success")) {
          // For example, a code of 0 gives success true and any other code gives success false.
          content.singleton("success", content.getCode() == 0);
        }
        publisher.publish(new QueueMessageEventResult(content));
      } catch (Exception e) {
        e.printStackTrace();
        logger.error("远程下载处理器执行错误", e);

        DownloadErrorResult error = new DownloadErrorResult(event.getMessageId(), -1, String.format("异常错误 %s", e.getMessage()));
        // 添加参数 指令码
        error.singleton("type", event.getType());
        error.singleton("success", false);
        publisher.publish(new QueueMessageEventResult(error));
      }

    } else {
      // No reply is published in this branch, so the requester receives nothing for this event.
      logger.warn("找不到下载处理器 [{}]", event.getType());
    }
  }

}
