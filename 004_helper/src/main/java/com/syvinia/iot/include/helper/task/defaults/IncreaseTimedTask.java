/*
 * Repeating task whose interval is multiplied by coefficient on each due check and which
 * unregisters itself once the interval reaches max.
 */
package com.syvinia.iot.include.helper.task.defaults;

import com.syvinia.iot.include.helper.task.ExecutorServices;
import com.syvinia.iot.include.helper.task.interfaces.TimedTask;

/**
 * 
 * 增长型定时任务，重复运行任务
 *
 */
public class IncreaseTimedTask implements TimedTask {

	private String taskId;
	private Runnable runnable;
	private long delay;
	private long max;
	private int coefficient;

	private Runnable removeCallback;

	/** 处理器任务上次执行时间 */
	private long lastTime;

	public IncreaseTimedTask(String taskId, Runnable runnable, long delay, long max, int coefficient) {
		super();
		this.taskId = taskId;
		this.runnable = runnable;
		this.delay = delay;
		this.max = max;
		this.coefficient = coefficient;
		this.lastTime = System.currentTimeMillis();
	}

	public IncreaseTimedTask(String taskId, Runnable runnable, long delay, long max, int coefficient,
			Runnable removeCallback) {
		super();
		this.taskId = taskId;
		this.runnable = runnable;
		this.delay = delay;
		this.max = max;
		this.coefficient = coefficient;
		this.removeCallback = removeCallback;
		this.lastTime = System.currentTimeMillis();
	}

	@Override
	public void execute() {
		// Checked after timeCheck has already multiplied delay: with delay 1000, coefficient 2 and
		// max 8000, runs follow waits of 1000, 2000 and 4000 ms, and the third run removes the
		// task and fires removeCallback.
		if (delay >= max) {
			ExecutorServices.removeTask(getTaskId());
			if (removeCallback != null) {
				removeCallback.run();
			}
		}
		// The runnable still runs on the same call that removes the task.
		runnable.run();
	}

	@Override
	public boolean timeCheck(long time) {
		boolean boo = time - lastTime >= delay;
		if (boo) {
			lastTime = time;
			delay = delay * coefficient;
		}
		return boo;
	}

	@Override
	public String getTaskId() {
		return taskId;
	}
}
