package com.syvinia.osgi.plugin.iot.timed.task.api;

/**
 * 定时任务事件
 */
public interface TimedTaskEvent {

    /**
     * 任务执行
     */
    void execute();

    /**
     * 是否常驻，false：执行一次后移除
     *
     * @return
     */
    boolean permanent();

    /**
     * 时间检查，true：执行
     *
     * @param now 当前毫秒数
     * @return
     */
    boolean timeCheck(long now);
}
