package com.syvinia.osgi.ipojo.context.defaults;

import com.syvinia.osgi.ipojo.context.bean.annotation.Bean;
import com.syvinia.osgi.ipojo.context.bean.annotation.Configuration;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

@Configuration
public class ExecutorConfiguration {
	/**
	 * One pool sized to the processor count backs both beans below, so Executor and
	 * ScheduledExecutorService injections share the same threads.
	 */
	private ScheduledExecutorService service = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors());
	
	@Bean
	public Executor executor(){
		return service;
	}
	
	@Bean
	public ScheduledExecutorService scheduledExecutorService() {
		return service;
	}
}
