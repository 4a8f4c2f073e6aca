/*
 * Checked exception that formats the id of the missing download task into its message.
 */
package com.syvinia.osgi.plugin.iot.download.exception;

public class DownloadTaskNotFoundException extends Exception {
    public DownloadTaskNotFoundException(String taskId) {
        super(String.format("找不到下载任务 [%s]", taskId));
    }
}
