/*
 * Builds a failure reply that carries the request's message id, a numeric code and an errorMessage
 * entry in its data.
 */
package com.syvinia.osgi.plugin.iot.download.entity;

/**
 * 错误结果
 */
public class DownloadErrorResult extends DownloadResult {

  public DownloadErrorResult(long messageId, int code, String message) {
    setMessageId(messageId);
    setCode(code);
    singleton("errorMessage", message);
  }
}
