package com.syvinia.iot.include.helper.task.interfaces;

/**
 * 定时任务
 */
public interface TimedTask {

	/**
	 * 任务执行
	 */
	void execute();

	/**
	 * 时间检查
	 * 
	 * @param time
	 * @return
	 */
	boolean timeCheck(long time);

	/**
	 * ID获取 ,与移除任务相关联，请保持唯一性
	 * 
	 * @return
	 */
	String getTaskId();
}
