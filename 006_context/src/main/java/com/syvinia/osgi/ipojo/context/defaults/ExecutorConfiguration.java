package com.syvinia.osgi.ipojo.context.defaults;

import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.ApplicationContextStopCallBack;
import com.syvinia.osgi.ipojo.context.bean.annotation.Bean;
import com.syvinia.osgi.ipojo.context.bean.annotation.Configuration;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.osgi.framework.BundleContext;

@Configuration
public class ExecutorConfiguration implements ApplicationContextStopCallBack {
	/**
	 * One pool sized to the processor count backs both beans below, so Executor and
	 * ScheduledExecutorService injections share the same threads. Shut down when the context
	 * stops; each start makes a new configuration and pool.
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

	@Override
	public void onStoped(ApplicationContext context, BundleContext bundleContext) {
		service.shutdown();
	}
}
