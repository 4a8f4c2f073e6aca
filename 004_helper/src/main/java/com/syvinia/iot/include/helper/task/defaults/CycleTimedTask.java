/*
 * Repeating variant of TimingTimedTask: the no-op remove keeps it registered after execute, and
 * timeCheck resets lastTime, so it runs again every delay milliseconds.
 */
package com.syvinia.iot.include.helper.task.defaults;

/**
 * 循环定时任务，重复运行任务，不移除，直到服务被停止
 */
public class CycleTimedTask extends TimingTimedTask {

	public CycleTimedTask(Runnable runnable, long delay) {
		super(runnable, delay);
	}

	public CycleTimedTask(Runnable runnable) {
		super(runnable);
	}

	public CycleTimedTask(String taskId, Runnable runnable, long delay) {
		super(taskId, runnable, delay);
	}

	@Override
	public void remove() {
		//不作处理
	}
}
