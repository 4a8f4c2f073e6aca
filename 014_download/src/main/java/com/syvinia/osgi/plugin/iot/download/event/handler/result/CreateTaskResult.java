/*
 * Builds the reply to a task-creation request by passing key-value pairs to the inherited
 * singleton method: one constructor reports an outcome with a message, and the other reports a
 * success with a task id and range support.
 */
package com.syvinia.osgi.plugin.iot.download.event.handler.result;

import com.syvinia.osgi.plugin.iot.download.entity.DownloadResult;

public class CreateTaskResult extends DownloadResult {
    public CreateTaskResult(boolean success, String message) {
        super.singleton("success", success);
        super.singleton("message", message);
    }

    /**
     * Success is fixed to true here, so a failure has to use the other constructor.
     */
    public CreateTaskResult(String taskId, boolean acceptRanges) {
        super.singleton("success", true);
        super.singleton("acceptRanges", acceptRanges);
        super.singleton("taskId", taskId);
    }
}
