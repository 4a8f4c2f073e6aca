/*
 * Adapts one bean method to ConfigurationListener: handle invokes the method on the stored bean
 * through ReflectUtils, passing the context and the new value, and logs reflection failures.
 */
package com.syvinia.osgi.ipojo.context.defaults.configuration.listener;

import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.utils.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.osgi.service.log.Logger;

public class MethodConfigurationListener implements ConfigurationListener {
	private ApplicationContext context;
	private Logger logger;
	/**
	 * 配置信息表标识
	 */
	private String key;
	/**
	 * 方法
	 */
	private Method method;
	/**
	 * 注入参数用的业务bean
	 */
	private Object bean;

	@Override
	public String configurationKey() {
		return this.key;
	}

	@Override
	public void handle(Object value) {
		try {
			ReflectUtils.invokeMethod(context, bean, method, value);
		} catch (InvocationTargetException | IllegalAccessException e) {
			// These failures are logged with the key and method and not rethrown; other unchecked
			// exceptions leave handle and reach whatever thread ran it.
			logger.error("配置监听执行失败 {} {}",configurationKey(),method,e);
		}
	}
	
	public MethodConfigurationListener(ApplicationContext context,Logger logger, String key, Method method, Object bean) {
		this.context = context;
		this.logger = logger;
		this.key = key;
		this.method = method;
		this.bean = bean;
	}

}
