/*
 * Builds and wires beans from classpath scanning and keeps them all in static registries, which
 * init must reset before setup runs. setup scans packages and turns @Configuration methods into
 * extra beans. It then caches every bean under its class and supertypes, registers the role beans
 * (post-processors, factories, field injecters and start listeners), and injects every bean.
 * inject fills @Resource fields from factories or caches and passes each value through the field
 * injecters. It then registers the bean's roles and runs afterPropertiesSet and the
 * after-initialization processors.
 */
package com.syvinia.osgi.ipojo.context.bean.factory;

import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.ContextStartEvent;
import com.syvinia.osgi.ipojo.context.bean.Bean;
import com.syvinia.osgi.ipojo.context.bean.BeanCache;
import com.syvinia.osgi.ipojo.context.bean.annotation.BeanBefore;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Configuration;
import com.syvinia.osgi.ipojo.context.bean.annotation.Primary;
import com.syvinia.osgi.ipojo.context.bean.annotation.Resource;
import com.syvinia.osgi.ipojo.context.bean.comparator.BeanPostProcessorComparator;
import com.syvinia.osgi.ipojo.context.bean.entry.BeanField;
import com.syvinia.osgi.ipojo.context.bean.interfaces.BeanFieldInjecter;
import com.syvinia.osgi.ipojo.context.bean.interfaces.BeanPostProcessor;
import com.syvinia.osgi.ipojo.context.bean.interfaces.FactoryBean;
import com.syvinia.osgi.ipojo.context.bean.interfaces.InitializingBean;
import com.syvinia.osgi.ipojo.context.exception.ComponentNotFoundException;
import com.syvinia.osgi.ipojo.context.scanner.AutoScannerPackage;
import com.syvinia.osgi.ipojo.context.scanner.ClassScanner;
import com.syvinia.osgi.ipojo.context.utils.AnnotationUtils;
import com.syvinia.osgi.ipojo.context.utils.ReflectUtils;
import com.syvinia.osgi.ipojo.context.utils.StringUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.osgi.framework.BundleContext;

public class BeanFactory {


    /**
     * Used by every sort of beanPostProcessors; it is created in init, so init must run before any
     * processor is registered.
     */
    private static BeanPostProcessorComparator beanPostProcessorComparator;

    /**
     * 存放所有 - FactoryBean.class 的全局目录
     */
    private static Map<Class<?>, FactoryBean<?>> factoryBeans;
    /**
     * 存放所有 - BeanPostProcessor.class 的全局目录
     */
    private static List<BeanPostProcessor> beanPostProcessors;
    /**
     * 存放所有 - BeanFieldInjecter.class 的全局目录
     */
    private static List<BeanFieldInjecter> beanFieldInjecters;
    /**
     * 按类型（含父类型）存放所有 Bean 的缓存目录
     */
    private static Map<Class<?>, BeanCache> beansMap;
    private static Set<Bean> attachBeans = new HashSet<Bean>();

    public static boolean test = false;

    /**
     * Must run before setup, since every registry except attachBeans starts out null; calling it
     * again drops all beans and registrations.
     */
    public static void init(boolean test) {
        BeanFactory.test = test;
        beansMap = new HashMap<Class<?>, BeanCache>();
        beanPostProcessorComparator = new BeanPostProcessorComparator();
        factoryBeans = new HashMap<Class<?>, FactoryBean<?>>();
        beanPostProcessors = new LinkedList<BeanPostProcessor>();
        beanFieldInjecters = new LinkedList<BeanFieldInjecter>();
        attachBeans = new HashSet<Bean>();
        BeanFilterFactory.init();
    }

    /**
     * Keeps classes that pass every BeanFilterFactory filter, and the HashSet drops a class the
     * scanner listed twice.
     */
    private static Set<Class<?>> classesFilter(List<Class<?>> classes) {
        Set<Class<?>> classSet = new HashSet<Class<?>>();
        for (Class<?> clazz : classes) {
            if (BeanFilterFactory.execute(clazz)) {
                classSet.add(clazz);
            }
        }
        return classSet;
    }


    /**
     * For an auto-created bean, chains postProcessBeforeInitialization over the processors in
     * order, each getting the previous result, and falls back to the no-arg constructor when the
     * chain ends in null; e.g. A returns x, B returns null, so the class is instantiated. For
     * other beans the processors run but their results are discarded.
     */
    private static void createBeanValue(Bean bean) {

        if (bean.isAutoCreate()) {
            try {
                for (BeanPostProcessor processor : beanPostProcessors) {
                    Object value = processor.postProcessBeforeInitialization(bean.getClasses(), bean.getValue());
                    bean.setValue(value);
                }
                if (bean.getValue() == null) {
                    // Needs a public no-arg constructor; without one the start fails here.
                    bean.setValue(bean.getClasses().newInstance());
                }
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }

        } else {
            for (BeanPostProcessor processor : beanPostProcessors) {
                processor.postProcessBeforeInitialization(bean.getClasses(), bean.getValue());
            }
        }
    }

    /**
     * Checks each role interface in turn, so a class implementing several takes each role; the
     * bean is injected before any registration, so a role object never starts with unset fields.
     */
    private static void processor(Bean bean) {
        // An auto-created bean not injected yet is only injected here: inject calls back once its
        // fields are set, and registers it then, so each role is registered once.
        boolean register = bean.isInjected() || !bean.isAutoCreate();
        if (ReflectUtils.subordinate(bean.getClasses(), ContextStartEvent.class)) {
            inject(bean);
            // Start listeners get the primary BundleContext and ApplicationContext beans, so both
            // types must already be cached, or this call fails.
            if (register) ((ContextStartEvent) bean.getValue()).start((BundleContext) getBean(BundleContext.class).getPrimary().getValue(), (ApplicationContext) getBean(ApplicationContext.class).getPrimary().getValue());
        }
        if (ReflectUtils.subordinate(bean.getClasses(), BeanPostProcessor.class)) {
            inject(bean);
            if (register) beanPostProcessors.add((BeanPostProcessor) bean.getValue());
            // Sorting after each addition keeps ascending order(); Collections.sort is stable, so
            // equal orders keep registration order.
            Collections.sort(beanPostProcessors, beanPostProcessorComparator);
        }
        if (ReflectUtils.subordinate(bean.getClasses(), FactoryBean.class)) {
            inject(bean);
            // Keyed by forType(), so a later factory for the same type replaces an earlier one.
            if (register) factoryBeans.put(((FactoryBean) bean.getValue()).forType(), (FactoryBean) bean.getValue());
        }
        if (ReflectUtils.subordinate(bean.getClasses(), BeanFieldInjecter.class)) {
            inject(bean);
            if (register) beanFieldInjecters.add((BeanFieldInjecter) bean.getValue());
        }
    }

    /**
     * Runs in setup after every bean is cached and before the general inject loop, so role beans
     * are wired first; the HashSet gives no order, so a post-processor registered later does not
     * run for beans injected earlier.
     */
    private static void processor(Set<Bean> beans) {

        for (Bean bean : beans) {
            // Auto-created beans injected already were registered by inject.
            if (!bean.isInjected() || !bean.isAutoCreate()) {
                processor(bean);
            }
        }

    }

    private static void createBeanByMethod(Bean bean) throws InvocationTargetException, IllegalAccessException {
        inject(bean);
        List<Method> methods = ReflectUtils.getMethodWithAnnotation(com.syvinia.osgi.ipojo.context.bean.annotation.Bean.class, bean.getClasses());
        for (Method method : methods) {
            Class<?> type = method.getReturnType();
            Bean tmp = new Bean();
            tmp.setPrimary(AnnotationUtils.hasAnnotation(Primary.class, type));
            if (!tmp.isPrimary()) {
                tmp.setPrimary(AnnotationUtils.hasAnnotation(Primary.class, method));
            }
            tmp.setValue(method.invoke(bean.getValue()));
            if (AnnotationUtils.hasAnnotation(BeanBefore.class, method)) {
                tmp.setBefore(AnnotationUtils.getAnnotation(BeanBefore.class, method).value());
            }
            tmp.setName(type.getSimpleName());
            tmp.setClasses(type);
            // Field metadata comes from the declared return type, not from the runtime class of
            // the returned object.
            tmp.fieldList(ReflectUtils.getFieldWithAnnotation(Resource.class, type));
            attachBeans.add(tmp);
        }
    }

    /**
     * Returns an empty set for an empty package name, or when scanning throws (after printing the
     * trace), so a bad package contributes nothing and setup carries on.
     */
    private static Set<Bean> scanBeans(String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return new HashSet<Bean>();
        }
        List<Class<?>> classes = new LinkedList<Class<?>>();
        try {
            ClassScanner.scanPackage(packageName, classes);
            Set<Bean> beans = new HashSet<Bean>();
            for (Class<?> clazz : classesFilter(classes)) {

                // The first filter required Component, so the annotation is expected here; an
                // empty name falls back to the simple class name, e.g. OrderService.
                Component component = AnnotationUtils.getAnnotation(Component.class, clazz);
                beans.add(Bean.builder()
                        .before(component.before())
                        .name(StringUtils.isEmpty(component.name()) ? clazz.getSimpleName() : component.name())
                        .primary(AnnotationUtils.hasAnnotation(Primary.class, clazz))
                        .autoCreate(component.autoCreate())
                        .classes(clazz)
                        .build()
                        .fieldList(ReflectUtils.getFieldWithAnnotation(Resource.class, clazz))
                );

            }
            return beans;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return new LinkedHashSet<Bean>();
    }


    /**
     * Recursive and guarded by the injected flag, which is set before the fields are filled, so
     * beans that hold each other (or list each other as before) end the recursion.
     */
    public static void inject(Bean bean) {
        // Any bean without a value gets one first, including non-auto-created beans, for which
        // createBeanValue only notifies the processors.
        if (bean.getValue() == null) {
            createBeanValue(bean);
        }
        if (!bean.isInjected() && bean.isAutoCreate()) {
            // Marked first, so re-entrant injection of this bean stops here and hands out its value.
            bean.setInjected(true);
            // Every bean cached under each before type is injected ahead of this bean's fields.
            for (Class<?> before : bean.getBefore()) {
                BeanCache cache = getBean(before);
                if (cache != null) {
                    for (Bean cacheBean : cache.getBeans()) {
                        BeanFactory.inject(cacheBean);
                    }
                }
            }
            for (BeanField field : bean.getFields()) {
                Object value = null;
                // A factory registered for the field's type supplies its value.
                if (factoryBeans.containsKey(field.getField().getType())) {
                    value = factoryBeans.get(field.getField().getType()).create();
                } else {
                    // Without a factory, the cache for the field's bean type is used; no cache
                    // leaves value null for the injecters and the required check.
                    BeanCache cache = getBean(field.getClasses());
                    if (cache != null) {
                        // A list field takes every cached bean, or only those whose name equals a
                        // non-empty qualifier; with no match it gets an empty list, which is
                        // non-null and so passes the required check.
                        if (field.isList()) {
                            List<Object> values = new LinkedList<Object>();
                            for (Bean cacheBean : cache.getBeans()) {
                                if (!StringUtils.isEmpty(field.getQualifier()) && !cacheBean.getName().equals(field.getQualifier())) {
                                    continue;
                                }
                                if (!cacheBean.isInjected()) {
                                    BeanFactory.inject(cacheBean);
                                }
                                values.add(cacheBean.getValue());
                            }
                            value = values;
                        } else {
                            Bean tmp = null;
                            // A qualified single field must find a bean with that exact name or
                            // throws; an unqualified one takes the cache's primary.
                            if (!StringUtils.isEmpty(field.getQualifier())) {
                                for (Bean cacheBean : cache.getBeans()) {
                                    if (cacheBean.getName().equals(field.getQualifier())) {
                                        tmp = cacheBean;
                                        break;
                                    }
                                }
                                if (tmp == null) {
                                    throw new ComponentNotFoundException(bean.getValue(), field.getField(), field.getQualifier());
                                }
                            } else {
                                tmp = cache.getPrimary();
                            }
                            // Inside a cycle the target is already marked injected, so it hands
                            // out its value as it stands, possibly with fields still unset.
                            if (!tmp.isInjected()) {
                                BeanFactory.inject(tmp);
                            }
                            value = tmp.getValue();
                        }
                    }
                }

                // Each field injecter sees the previous result and may replace or clear it, in
                // registration order.
                for (BeanFieldInjecter injecter : beanFieldInjecters) {
                    value = injecter.getFieldValue(field, bean.getClasses(), bean.getValue(), value);
                }
                // A null value fails only a required field; otherwise the field keeps what the
                // instance already holds.
                if (value == null) {
                    if (field.isRequired()) {
                        throw new ComponentNotFoundException(bean.getValue(), field.getField());
                    }
                } else {
                    field.setValue(bean.getValue(), value);
                }
            }
            processor(bean);
            if(bean.getValue() instanceof InitializingBean){
                ((InitializingBean) bean.getValue()).afterPropertiesSet();
            }
            // Each processor's result replaces the value, but beans that took this value earlier
            // through a cycle keep the object from before the replacement.
            for (BeanPostProcessor processor : beanPostProcessors) {
                bean.setValue(processor.postProcessAfterInitialization(bean.getValue()));
            }
        }
    }


    /**
     * Scans the defaults package (this class's package with bean.factory replaced by defaults),
     * then the auto-scan packages, then the given ones.
     */
    public static void setup(String... packageNames) {
        Set<Bean> beans = new HashSet<Bean>(BeanFactory.scanBeans(BeanFactory.class.getPackage().getName().replace("bean.factory", "defaults")));
        AutoScannerPackage scannerPackage = new AutoScannerPackage();
        for (String autoPackage : scannerPackage.autoPackages()) {
            beans.addAll(scanBeans(autoPackage));
        }

        for (String packageName : packageNames) {
            beans.addAll(BeanFactory.scanBeans(packageName));
        }

        for (Bean bean : beans) {
            if (AnnotationUtils.hasAnnotation(Configuration.class, bean.getClasses())) {
                try {
                    createBeanByMethod(bean);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        beans.addAll(attachBeans);
        attachBeans = null;
        // Every bean is cached before any injection, so lookups in processor and inject see the
        // full set.
        for (Bean bean : beans) {
            addBean(bean);
        }

        processor(beans);
        for (Bean bean : beans) {
            BeanFactory.inject(bean);
        }
    }


    /**
     * Exact-key lookup; a bean is reachable by any type addBean cached it under, and null means
     * nothing was added for that type.
     */
    public static BeanCache getBean(Class<?> classes) {
        return beansMap.get(classes);
    }


    /**
     * Walks every cache, and addBean places a bean under its class and under each supertype, so
     * the result can list the same bean once per cache.
     */
    public static List<Bean> getBeanByAnnotation(Class<? extends Annotation> annotationClass) {
        List<Bean> beans = new LinkedList<Bean>();
        List<BeanCache> caches = new LinkedList<BeanCache>();
        caches.addAll(beansMap.values());
        for (BeanCache cache : caches) {
            for (Bean bean : cache.getBeans()) {
                if (AnnotationUtils.hasAnnotation(annotationClass, bean.getClasses())) {
                    beans.add(bean);
                }
            }
        }
        return beans;
    }


    /**
     * Caches the bean under its own class and under every type that ReflectUtils.getSuperClasses
     * returns, creating missing caches on demand.
     */
    public static void addBean(Bean bean) {
        BeanCache cache = getBean(bean.getClasses());
        if (cache == null) {
            cache = new BeanCache(bean.getClasses());
        }
        cache.single(bean);
        beansMap.put(cache.getClasses(), cache);
        for (Class<?> superClass : ReflectUtils.getSuperClasses(bean.getClasses())) {
            BeanCache tmp = getBean(superClass);
            if (tmp == null) {
                tmp = new BeanCache(superClass);
            }
            tmp.single(bean);
            beansMap.put(tmp.getClasses(), tmp);
        }
    }
}
