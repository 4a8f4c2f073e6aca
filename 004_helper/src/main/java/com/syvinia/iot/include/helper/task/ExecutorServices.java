/*
 * Keeps TimedTask objects keyed by task id and polls them once a second on the injected scheduled
 * executor, running each task whose timeCheck passes on that same executor. Tasks drop out through
 * the static removeTask, which relies on afterPropertiesSet having stored the instance.
 * TimedTaskManager events are wrapped as anonymous TimedTasks with random ids.
 */
package com.syvinia.iot.include.helper.task;

import com.syvinia.iot.include.helper.task.interfaces.TimedTask;
import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.ApplicationContextStopCallBack;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.bean.interfaces.InitializingBean;
import com.syvinia.osgi.ipojo.context.defaults.service.BundleService;
import com.syvinia.osgi.plugin.iot.timed.task.api.TimedTaskEvent;
import com.syvinia.osgi.plugin.iot.timed.task.api.TimedTaskManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.osgi.framework.BundleContext;

/**
 * 定时任务服务，在afterPropertiesSet中启动每秒一次的任务检查
 */
@Component
@BundleService(TimedTaskManager.class)
public class ExecutorServices implements InitializingBean, ApplicationContextStopCallBack, TimedTaskManager {

	/** 
	 * 定时器
	 */
	@Requires
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Read by the ticker thread while register and remove may run on other threads.
	 */
	private Map<String, TimedTask> runnableMap = new ConcurrentHashMap<>();

	private static ExecutorServices _this;

	@Override
	public void afterPropertiesSet() {
		// Must happen before any task calls removeTask, which dereferences this static field.
		_this = this;
		// Starts immediately and waits one second after each pass ends, so passes never overlap
		// and timeCheck is only called from this ticker.
		scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				long now = System.currentTimeMillis();
				// One timestamp serves the whole pass; the concurrent map's iterator tolerates
				// removals made mid-pass by timeCheck or by running tasks.
				for (TimedTask task : runnableMap.values()) {
					if (task.timeCheck(now)) {
						// Due tasks are submitted separately, so a slow task does not delay the
						// ticker's checks of the others.
						scheduledExecutorService.execute(new Runnable() {
							@Override
							public void run() {
								task.execute();
							}
						});
					}
				}

			}
		}, 0, 1, TimeUnit.SECONDS);
	}

	@Override
	public void onStoped(ApplicationContext context, BundleContext bundleContext) {
		shutdown();
	}

	/**
	 * 提供原始的 线程池，可当作统一的线程池使用
	 * 
	 * @return
	 */
	public ScheduledExecutorService source() {
		return scheduledExecutorService;
	}

	/**
	 * 注册任务 若ID一样将替换已存在的任务
	 * 
	 * @param task
	 */
	public void register(final TimedTask task) {
		runnableMap.put(task.getTaskId(), task);
	}

	/**
	 * 注册任务事件，permanent() 为 false 时在检查通过后即移除，只执行一次
	 *
	 * @param event
	 */
	@Override
	public void register(final TimedTaskEvent event) {
		final String taskId = UUID.randomUUID().toString();
		register(new TimedTask() {
			@Override
			public void execute() {
				event.execute();
			}

			@Override
			public boolean timeCheck(long time) {
				boolean bool = event.timeCheck(time);
				if (bool && !event.permanent()) {
					// Removed on the first due check, before execute is submitted, so a
					// non-permanent event runs only once.
					remove(taskId);
				}
				return bool;
			}

			@Override
			public String getTaskId() {
				return taskId;
			}
		});
	}

	/**
	 * 移除任务
	 * 
	 * @param taskId
	 */
	public static void removeTask(String taskId) {
		_this.remove(taskId);
	}

	public void remove(String taskId) {
		runnableMap.remove(taskId);
	}

	public void shutdown() {
		scheduledExecutorService.shutdown();
	}

	/**
	 * 线程池运行
	 * 
	 * @param command
	 */
	public void execute(Runnable command) {
		scheduledExecutorService.execute(command);
	}

}
