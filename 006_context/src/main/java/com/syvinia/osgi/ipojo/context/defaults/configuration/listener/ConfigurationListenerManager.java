/*
 * Dispatches configuration changes to listeners registered per key. Listeners come from two
 * places: after each bean initializes, every method with ListenConfiguration is wrapped in a
 * MethodConfigurationListener, and once the context starts, all ConfigurationListener beans are
 * added. As a refresher, it sends each changed key's value to that key's listeners, with each call
 * run as a separate task on the injected Executor.
 */
package com.syvinia.osgi.ipojo.context.defaults.configuration.listener;

import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.ApplicationContextStartCallBack;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.bean.interfaces.BeanPostProcessor;
import com.syvinia.osgi.ipojo.context.defaults.ExecutorConfiguration;
import com.syvinia.osgi.ipojo.context.defaults.configuration.ConfigurationRefresher;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;
import com.syvinia.osgi.ipojo.context.defaults.log.LogInjecter;
import com.syvinia.osgi.ipojo.context.utils.AnnotationUtils;
import com.syvinia.osgi.ipojo.context.utils.ReflectUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.osgi.framework.BundleContext;
import org.osgi.service.log.Logger;

@Component(before = {LogInjecter.class,ExecutorConfiguration.class})
public class ConfigurationListenerManager implements BeanPostProcessor, ApplicationContextStartCallBack, ConfigurationRefresher {
	@Requires
	private ApplicationContext context;
	@Log("Configuration")
	private Logger logger;
	@Requires
	private Executor services;
	
	@Override
	public int order() {
		return 0;
	}

	@Override
	public Object postProcessBeforeInitialization(Class<?> type, Object bean) {
		return bean;
	}
	
	// Key is the listener's configurationKey; each list holds that key's listeners in registration
	// order, without equal duplicates.
	private Map<String, List<ConfigurationListener>> listeners = new HashMap<>();
	
	public void addListener(ConfigurationListener listener) {
		List<ConfigurationListener> list = listeners.get(listener.configurationKey());
		if (list == null) {
			list = new LinkedList<>();
			listeners.put(listener.configurationKey(), list);
		}
		// contains uses equals, so a listener bean added again in onStarted is not registered
		// twice.
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}
	
	@Override
	public Object postProcessAfterInitialization(Object bean) {
		for (Method method : ReflectUtils.getMethodWithAnnotation(ListenConfiguration.class, bean.getClass())) {
			addListener(new MethodConfigurationListener(context, logger, AnnotationUtils.getAnnotation(ListenConfiguration.class, method).value(), method, bean));
		}
		return bean;
	}
	
	@Override
	public void onStarted(ApplicationContext context, BundleContext bundleContext) {
		for (ConfigurationListener listener : context.getList(ConfigurationListener.class)) {
			addListener(listener);
		}
	}
	@Override
	public void refresh(Map<String, Object> configuration) {
		for (Map.Entry<String, Object> entry : configuration.entrySet()) {
			refresh(entry.getKey(), entry.getValue());
		}
	}
	@Override
	public void refresh(String key, Object value) {
		// Keys with no registered listener are ignored.
		if (listeners.containsKey(key)) {
			for (ConfigurationListener listener : listeners.get(key)) {
				// Each handle runs asynchronously on the executor, so refresh returns before
				// listeners finish, and listeners for one key may run in any order or at once.
				services.execute(new Runnable() {
					
					@Override
					public void run() {
						listener.handle(value);
					}
				});
			}
		}
	}
	@Override
	public Map<String, Object> provide() {
		// Empty map: this refresher adds nothing when ConfigurationRefreshManager gathers
		// configuration.
		return new HashMap<String, Object>();
	}
}
