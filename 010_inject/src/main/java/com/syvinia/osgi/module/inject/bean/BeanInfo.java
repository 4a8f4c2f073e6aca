/*
 * Per-bean record that lazily creates the real instance, injects its Resource fields and exposes a
 * cglib proxy that does both on first call. getSource builds the instance through a registered
 * FactoryBean or the default factory and chains post-initializers over it. inject fills fields,
 * calls after() once, and adds the bean to the helper list or maps set from outside when its class
 * is a post-initializer, factory or field factory. A helper added this way affects each later
 * creation or injection that reads the same collection.
 */
package com.syvinia.osgi.module.inject.bean;

import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.BeanAfter;
import com.syvinia.osgi.module.inject.bean.annotation.Resource;
import com.syvinia.osgi.module.inject.exception.ComponentNotFoundException;
import com.syvinia.osgi.module.inject.factory.DefaultFactory;
import com.syvinia.osgi.module.inject.factory.FactoryBean;
import com.syvinia.osgi.module.inject.factory.InjectFieldFactory;
import com.syvinia.osgi.module.inject.factory.PostInitializeBean;
import com.syvinia.osgi.module.inject.interfaces.InitializeBean;
import com.syvinia.osgi.module.inject.repository.BeanRepository;
import com.syvinia.osgi.module.inject.utils.AnnotationUtils;
import com.syvinia.osgi.module.inject.utils.ProxyUtils;
import com.syvinia.osgi.module.inject.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BeanInfo {
	
	private Class<?> classes;
	
	private ComponentData componentData; 
	
	private Object source;
	
	private Object target;
	
	/**
	 * Whether InitializeBean.after has already run for this bean.
	 */
	private boolean after;
	
	private boolean inject;
	
	/**
	 * When false, getSource never constructs an instance and returns only what setSource stored.
	 */
	private boolean create;
	
	private List<PostInitializeBean> postInitializeBeans;
	
	private Map<Class<?>, FactoryBean> factoryBeans;
	
	private Map<Class<?>, InjectFieldFactory> injectFieldFactorys;
	
	private ApplicationContext applicationContext;
	
	private DefaultFactory defaultFactory;
	
	private BeanRepository beanRepository;
	
	/**
	 * Used only for List fields; applicationContext is the one handed to field factories.
	 */
	private ApplicationContext context;
	
	private Interceptor interceptor;
	
	public BeanInfo() {
		create = true;
	}
	
	public Interceptor getInterceptor() {
		if(interceptor == null) {
			interceptor = new BeanMethodInterceptor(this);
		}
		return interceptor;
	}
	
	/**
	 * Creates the instance on first use. Classes listed in BeanAfter are injected first, and a
	 * missing one raises ComponentNotFoundException. Synchronized so that concurrent first calls
	 * share one instance.
	 */
	public synchronized Object getSource() {
		if(create && source == null) {
			BeanAfter beanAfter = AnnotationUtils.getAnnotation(BeanAfter.class, classes);
			if(beanAfter != null) {
				for (Class<?> c : beanAfter.value()) {
					BeanInfo tmp = beanRepository.get(c);
					if(tmp == null) {
						throw new ComponentNotFoundException(c);
					}
					tmp.inject();
				}
			}
			
			// Only an exact class key matches; a factory registered for a supertype is not used.
			if(factoryBeans.containsKey(classes)) {
				source = factoryBeans.get(classes).create();
			}
			// Also reached when the factory returned null.
			if(source == null) {
				source = defaultFactory.create(classes);
			}
			// Iterates a copy because inject adds to this list, which could happen while a
			// post-initializer runs.
			List<PostInitializeBean> tmp = new LinkedList<PostInitializeBean>(postInitializeBeans);
			for (PostInitializeBean postInitializeBean : tmp) {
				// Each post-initializer may replace the instance; the result of one feeds the
				// next, in list order.
				source = postInitializeBean.postInitialize(this, source);
			}
		}
		return source;
	}
	
	public Object getTarget() {
		if(target == null) {
			// The proxy subclasses classes, so instanceof checks against the bean's own interfaces
			// hold for it.
			target = ProxyUtils.createCglibProxy(classes, (BeanMethodInterceptor)getInterceptor());
		}
		return target;
	}
	
	public Object get() {
		return getTarget();
	}
	
	public synchronized void inject() {
		if(!isInject()) {
			List<Field> fields = ReflectUtils.getFieldWithAnnotation(Resource.class, classes);
			for (Field field : fields) {
				Resource requires = AnnotationUtils.getAnnotation(Resource.class, field);
				if(requires.bundle()) {
					injectBundleField(field, requires);
				}else {
					injectField(field, requires);
				}
			}
			// Set before after() runs: after() is called on the proxy, whose interceptor calls
			// inject while the flag is false, so setting it later would recurse.
			inject = true;
			
			if(!isAfter()) {
				if(get() instanceof InitializeBean) {
					((InitializeBean)get()).after(); 
				}
				after = true;
			}
			
			try {
				// Registered through the proxy, so a helper only affects beans created or injected
				// after this bean's own injection.
				if (PostInitializeBean.class.isAssignableFrom(this.getClasses())) {
					postInitializeBeans.add((PostInitializeBean) get());
				}
				if (FactoryBean.class.isAssignableFrom(this.getClasses())) {
					FactoryBean factoryBean = (FactoryBean) get();
					// A later factory for the same forType replaces an earlier one.
					factoryBeans.put(factoryBean.forType(), factoryBean);
				}
				if (InjectFieldFactory.class.isAssignableFrom(this.getClasses())) {
					InjectFieldFactory injectFieldFactory = (InjectFieldFactory) get();
					injectFieldFactorys.put(injectFieldFactory.forType(), injectFieldFactory);
				}
			}catch (Exception e) {
			}
		}
	}
	
	private void injectBundleField(Field field, Resource resource) {
		Object bundle = beanRepository.getBundle(field.getType(), resource).get();
		// getSource creates the instance first if needed, so this forces construction.
		ReflectUtils.setFieldValue(this.getSource(), field, bundle);
	}
	
	@SuppressWarnings("rawtypes")
	private void injectField(Field field, Resource resource) {
		Object value = null;
		// Order: a field factory for the exact field type, then all beans of a List's element
		// type, then the single bean of the field type.
		if(injectFieldFactorys.containsKey(field.getType())) {
			value = injectFieldFactorys.get(field.getType()).get(applicationContext, field, classes);
		}
		if(value == null) {
			if(List.class.isAssignableFrom(field.getType())) {
				// For a List<Foo> field this is context.getList(Foo.class), which may be empty.
				value = context.getList(ReflectUtils.getGeneric(field));
			}else {
				BeanInfo beanInfo = beanRepository.get(field.getType());
				if(beanInfo != null) {
					value = beanInfo.get();
				} else if (resource.required()) {
					throw new ComponentNotFoundException(field.getType());
				}
			}
		}
		
		// An optional missing dependency writes null, replacing any value the constructor set.
		ReflectUtils.setFieldValue(this.getSource(), field, value);
	}
	
	public Class<?> getClasses() {
		return classes;
	}
	
	public void setClasses(Class<?> classes) {
		this.classes = classes;
	}

	public void setComponentData(ComponentData componentData) {
		this.componentData = componentData;
	}
	
	public void setSource(Object source) {
		this.source = source;
	}
	
	public void setTarget(Object target) {
		this.target = target;
	}
	
	public boolean isAfter() {
		return after;
	}
	
	public boolean isInject() {
		return inject;
	}
	
	public void setInject(boolean inject) {
		this.inject = inject;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}
	
	public void setPostInitializeBeans(List<PostInitializeBean> postInitializeBeans) {
		this.postInitializeBeans = postInitializeBeans;
	}
	
	public void setFactoryBeans(Map<Class<?>, FactoryBean> factoryBeans) {
		this.factoryBeans = factoryBeans;
	}
	
	public void setInjectFieldFactorys(Map<Class<?>, InjectFieldFactory> injectFieldFactorys) {
		this.injectFieldFactorys = injectFieldFactorys;
	}

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}
	
	public void setDefaultFactory(DefaultFactory defaultFactory) {
		this.defaultFactory = defaultFactory;
	}
	
	public void setBeanRepository(BeanRepository beanRepository) {
		this.beanRepository = beanRepository;
	}
	
	public void setContext(ApplicationContext context) {
		this.context = context;
	}
	
	public void setInterceptor(Interceptor interceptor) {
		this.interceptor = interceptor;
	}
}
