/*
 * One-shot task: timeCheck passes once delay milliseconds have elapsed since construction, and
 * execute unregisters it through the static ExecutorServices.removeTask before running the
 * runnable.
 */
package com.syvinia.iot.include.helper.task.defaults;

import com.syvinia.iot.include.helper.task.ExecutorServices;
import com.syvinia.iot.include.helper.task.interfaces.TimedTask;

import java.util.UUID;

/**
 * 一次性定时任务，任务运行一次即被移除
 */
public class TimingTimedTask implements TimedTask {

	/**
	 * 任务ID 与任务移除相关联，要保证唯一性
	 */
	private String taskId;

	/**
	 * 需要执行的任务
	 */
	private Runnable runnable;

	/**
	 * 任务间隔毫秒数
	 */
	private long delay;

	/** 上次任务丢入线程池时间 */
	private long lastTime;

	public TimingTimedTask(Runnable runnable) {
		// A delay of 0 makes the task due at the first ticker pass after registration.
		this(UUID.randomUUID().toString(), runnable, 0);
	}

	public TimingTimedTask(Runnable runnable, long delay) {
		this.lastTime = System.currentTimeMillis();
		this.taskId = UUID.randomUUID().toString();
		this.runnable = runnable;
		this.delay = delay;
	}

	/**
	 * 
	 * @param taskId   任务ID 与任务移除相关联，要保证唯一性 （相同ID，后注册的任务替换先前注册）
	 * @param runnable 需要执行的任务
	 * @param delay    任务间隔毫秒数
	 */
	public TimingTimedTask(String taskId, Runnable runnable, long delay) {
		this.lastTime = System.currentTimeMillis();
		this.taskId = taskId;
		this.runnable = runnable;
		this.delay = delay;
	}

	/**
	 * Overridable hook; CycleTimedTask makes it a no-op so the task stays registered.
	 */
	public void remove() {
		ExecutorServices.removeTask(getTaskId());
	}

	@Override
	public void execute() {
		// Removal comes first, so the task leaves the registry even if the runnable throws.
		remove();
		runnable.run();
	}

	@Override
	public boolean timeCheck(long time) {
		boolean bool = time - lastTime >= delay;
		if (bool) {
			// Reset to the check time, so a subclass that stays registered waits another full
			// delay.
			lastTime = time;
		}
		return bool;
	}

	@Override
	public String getTaskId() {
		return taskId;
	}

	/**
	 * @return the runnable
	 */
	public Runnable getRunnable() {
		return runnable;
	}

	/**
	 * @return the delay
	 */
	public long getDelay() {
		return delay;
	}

	/**
	 * @return the lastTime
	 */
	public long getLastTime() {
		return lastTime;
	}
}
