package com.syvinia.osgi.ipojo.context;

import com.google.gson.Gson;
import com.syvinia.osgi.ipojo.context.bean.Bean;
import com.syvinia.osgi.ipojo.context.bean.BeanCache;
import com.syvinia.osgi.ipojo.context.bean.factory.BeanFactory;
import com.syvinia.osgi.ipojo.context.defaults.event.EventPublisher;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * bean 管理上下文
 *
 * @see BeanFactory
 */
public class ApplicationContext {


    /**
     * 启动上下文
     *
     * @param startClass 当前入口类 取得当前包
     * @param bundleContext 当前运行的bundle的上下文
     * @param packages 除了当前入口类要扫面的所有包名
     */
    public void start(Class<?> startClass, BundleContext bundleContext, String ... packages) {
        // The factory is re-initialised on each start before any bean is registered.
        BeanFactory.init(false);
        startContext(startClass,bundleContext, packages);
    }

    protected void addPackage(Class<?> startClass, String ... packages){
        // The start class's own package is always scanned, appended after any extra packages
        // given.
        if (packages != null) {
            List<String> pks = new LinkedList<>(Arrays.asList(packages));
            pks.add(startClass.getPackage().getName());
            BeanFactory.setup(pks.toArray(new String[0]));
        } else {
            // 扫描基础包时 默认是当前启动类的同级包
            BeanFactory.setup(startClass.getPackage().getName());
        }
    }

    /**
     * 注册基础bean后 在新线程中扫描所有包 然后通知所有启动回调
     * @param startClass 包含此class的包名 用来取得当前项目包
     * @param packages 除当前包外 其他需要扫描的所有包名
     */
    private void startContext(Class<?> startClass ,BundleContext bundleContext, String ... packages) {
        // Held so the anonymous thread can pass this context to the callbacks.
        ApplicationContext self = this;
        // The bundle context, this context and a Gson instance are registered before scanning, so
        // scanned beans can have them injected.
        addBean(bundleContext);
        addBean(this);
        addBean(new Gson());
        // Scanning and the start callbacks run on a separate thread, so start returns before beans
        // exist; lookups made right after start may find nothing.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                addPackage(startClass,packages);
                // Start events are notified before start callbacks; each group runs in list order
                // on the scan thread.
                for(ContextStartEvent callBack : self.getList(ContextStartEvent.class)) {
                    callBack.started(bundleContext,self);
                }
                for(ApplicationContextStartCallBack callBack : self.getList(ApplicationContextStartCallBack.class)){
                    callBack.onStarted(self,bundleContext);
                }
            }
        });
        // The thread is named after the start class's simple name, which helps pick it out in
        // thread dumps.
        thread.setName(startClass.getSimpleName());
        thread.start();
    }


    /**
     * 添加bean到当前上下文
     * @param bean 一个class实例
     */
    public void addBean(Object bean) {
        // The name defaults to the simple class name, so two classes with the same simple name in
        // different packages get the same name.
        addBean(bean.getClass().getSimpleName(), false, bean);
    }

    /**
     * 添加bean到当前上下文，并指定bean在上下文的名字
     * @param name bean名
     * @param bean 一个class实例
     */
    public void addBean(String name, Object bean) {
        addBean(name, false, bean);
    }

    /**
     * 同 addBean(Object bean) 添加bean到当前上下文，并指定bean在上下文的名字
     * @param name bean名
     * @param isPrimary 如果在注入时有多个实例存在 那么主要实例将被注入
     * @param bean 一个class实例
     */
    public void addBean(String name, boolean isPrimary, Object bean) {
        // The bean is keyed by its runtime class, so bean must not be null in this overload.
        addBean(name, bean.getClass(), isPrimary, bean);
    }

    /**
     * 同 addBean(Object bean) 添加bean到当前上下文
     * 添加一个实例，并指这个实例注入时的类名
     * @param name bean名
     * @param classes  bean注入时的类名
     * @param isPrimary 如果在注入时有多个实例存在 那么主要实例将被注入
     * @param bean 一个实例 可以为空
     */
    public void addBean(String name, Class<?> classes, boolean isPrimary, Object bean) {
        // Beans added by hand are marked as already injected, so the factory does not inject their
        // fields.
        BeanFactory.addBean(Bean.builder()
                .name(name)
                .primary(isPrimary)
                .classes(classes)
                .value(bean)
                .injected(true)
                .build());
    }

    /**
     * 获取bean 为了获取一些非继承bean 使用
     * @param classes 接口类
     * @return 如果上下文中存在此bean则返回bean的主要实例 否则返回null
     */
    public <T> T get(Class<T> classes) {
        BeanCache cache = BeanFactory.getBean(classes);
        // Returns the primary instance, or the first instance if none is marked primary.
        return cache != null ? classes.cast(cache.getPrimary().getValue()) : null;
    }

    /**
     * 获取一个继承类的所有子类实例到数组
     * @param classes 接口类
     * @return 如果找到子类 则将所有子类实例添加到数组后返回
     * 需要注意的是 这里接口类必须是一个继承类而不能是普通类，否任只有单一实例返回。
     */
    public <T> List<T> getList(Class<T> classes) {
        BeanCache cache = BeanFactory.getBean(classes);
        // When nothing matches, this returns an empty list rather than null, so callers can loop
        // over it directly.
        return cache != null ? cache.getBeanValues() : new LinkedList<>();
    }

    /**
     * 通过一个注解获取一批Bean实例
     * @param clazz 注解
     * @return 返回所有含有此注解的的类实例
     */
    public List<Object> getWithAnnotation(Class<? extends Annotation> clazz) {
        List<Object> beans = new LinkedList<>();
        for (Bean bean : BeanFactory.getBeanByAnnotation(clazz)) {
            beans.add(bean.getValue());
        }
        return beans;
    }

    /**
     * 先从上下文获取 取不到时使用原生的BundleContext获取服务 每秒重试一次
     * @param classes 接口类
     */
    public <T> T getBundle(Class<T> classes) {
        T value = get(classes);
        int count = 0;
        // Up to 21 tries, sleeping one second after each miss, so it waits about 20 seconds at
        // most. A service found in the registry or an interrupt ends the loop at once.
        while (value == null && count <= 20) {
            ServiceReference reference = get(BundleContext.class).getServiceReference(classes.getName());
            if (reference != null) {
                value = classes.cast(get(BundleContext.class).getService(reference));
            } else {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // On interrupt the wait ends and the flag is set again for the caller to see.
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            count++;
        }
        return value;
    }

    /**
     * 触发一个事件
     * @param event 继承了 EventEntity 的事件实体
     * @param busy 消息发送后,是否等待处理结果
     */
    public void publish(EventEntity event, boolean busy) {
        get(EventPublisher.class).publish(event,busy);
    }

    /**
     * 触发一个事件
     * @param event 继承了 EventEntity 的事件实体
     * @see EventEntity
     */

    public void publish(EventEntity event){
        get(EventPublisher.class).publish(event);
    }

}
