/*
 * One-shot timed event that TimedTaskManager polls. timeCheck compares the current time with an
 * absolute epoch-millisecond start time, and execute asks DownloadManager to start the task.
 */
package com.syvinia.osgi.plugin.iot.download;

import com.syvinia.osgi.plugin.iot.download.exception.DownloadTaskNotFoundException;
import com.syvinia.osgi.plugin.iot.timed.task.api.TimedTaskEvent;

public class TimedDownloadTask implements TimedTaskEvent {

    private long time;

    private String taskId;

    private DownloadManager manager;

    @Override
    public void execute() {
        try {
            manager.start(this.taskId);
        } catch (DownloadTaskNotFoundException e) {
            // A task deleted from the repository before its start time only prints the exception.
            e.printStackTrace();
        }
    }

    @Override
    public boolean permanent() {
        return false;
    }

    @Override
    public boolean timeCheck(long now) {
        // Fires once now reaches the stored time, so a time already in the past fires at the first
        // check.
        return now >= time;
    }

    public TimedDownloadTask(long time, String taskId, DownloadManager manager) {
        this.time = time;
        this.taskId = taskId;
        this.manager = manager;
    }
}
