package com.syvinia.osgi.plugin.iot.timed.task.api;

/**
 * 定时任务服务
 */
public interface TimedTaskManager {

    /**
     * 注册任务
     *
     * @param event
     */
    void register(TimedTaskEvent event);
}
