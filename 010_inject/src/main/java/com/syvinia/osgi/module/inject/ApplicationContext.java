/*
 * Holds the bean factory and bean repository and is the entry point for registering and looking up
 * beans. Starting registers the context, factory, repository and, when given, the bundle context
 * as ready beans, then scans the start class's package on a new thread and runs the given
 * callbacks afterwards. Lookups return each entry's get() result.
 */
package com.syvinia.osgi.module.inject;

import com.syvinia.osgi.module.inject.bean.BeanInfo;
import com.syvinia.osgi.module.inject.factory.BeanFactory;
import com.syvinia.osgi.module.inject.interfaces.ApplicationContextStartCallback;
import com.syvinia.osgi.module.inject.repository.BeanRepository;
import com.syvinia.osgi.module.inject.utils.AnnotationUtils;

import java.lang.annotation.Annotation;
import java.util.LinkedList;
import java.util.List;

import org.osgi.framework.BundleContext;

public class ApplicationContext {
	
	private BeanFactory beanFactory;
	
	private BeanRepository beanRepository;
	
	private BundleContext bundleContext;
	
	/**
	 * Factory and repository are wired to each other and to this context first, so the
	 * registrations in start can build bean entries.
	 */
	public ApplicationContext() {
		this.beanFactory = new BeanFactory();
		this.beanRepository = new BeanRepository();
		beanFactory.setBeanRepository(beanRepository);
		beanFactory.setApplicationContext(this);
		beanRepository.setBeanFactory(beanFactory);
	}
	
	public void start(final Class<?> startClass, final ApplicationContextStartCallback ... callbacks) {
		final ApplicationContext applicationContext = this;
		// Registered on the caller's thread before the scan starts, so scanned beans can have the
		// context, factory and repository injected.
		register(ApplicationContext.class, this);
		register(BeanFactory.class, beanFactory);
		register(BeanRepository.class, beanRepository);
		//初始化
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Callbacks run only after the scan returns and get the bundleContext field, which
				// is null when the overload without one was used.
				beanFactory.start(startClass.getPackage().getName(), applicationContext);
				if(callbacks != null) {
					for (ApplicationContextStartCallback callback : callbacks) {
						callback.start(applicationContext, bundleContext);
					}
				}
			}
		}).start();
		
	}

	public void start(final Class<?> startClass, BundleContext bundleContext, ApplicationContextStartCallback ... callbacks) {
		// Assigned before delegating because the scan thread reads this field; Thread.start makes
		// the write visible there.
		this.bundleContext = bundleContext;
		register(BundleContext.class, bundleContext);
		beanRepository.setBundleContext(bundleContext);
		start(startClass, callbacks);
	}
	
	public void register(Object value) {
		register(value.getClass(), value);
	}
	
	public void register(Class<?> classes, Object value) {
		// Source and target are both the value, so get returns it as is, with no proxy.
		BeanInfo info = beanFactory.createBeanInfo(classes);
		info.setSource(value);
		info.setTarget(value);
		beanRepository.add(info);
	}
	
	public <T> T get(Class<T> classes) {
		BeanInfo beanInfo = beanRepository.get(classes);
		if(beanInfo != null) {
			return (T) beanInfo.get();
		}
		// Null when no bean is registered for the type.
		return null;
	}
	
	public <T> List<T> getList(Class<T> classes) {
		List<T> list = new LinkedList<T>();
		for (BeanInfo beanInfo : beanRepository.getList(classes)) {
			list.add((T) beanInfo.get());
		}
		return list;
	}
	
	public <T> T getBundle(Class<T> classes) {
		BeanInfo info = beanRepository.getBundle(classes, null);
		return (T) info.get();
	}
	
	public List<Object> getWithAnnotation(Class<? extends Annotation> annotationClass) {
		List<Object> list = new LinkedList<Object>();
		for (BeanInfo beanInfo : getBeanInfoWithAnnotation(annotationClass)) {
			list.add(beanInfo.get());
		}
		return list;
	}
	
	public List<BeanInfo> getBeanInfoWithAnnotation(Class<? extends Annotation> annotationClass) {
		List<BeanInfo> list = new LinkedList<BeanInfo>();
		// Matching reads only each entry's class, so filtering creates no instances.
		for (BeanInfo info : beanRepository.all()) {
			if(AnnotationUtils.getAnnotation(annotationClass, info.getClasses()) != null) {
				list.add(info);
			}
		}
		return list;
	}
}
