/*
 * Starts the container. It collects classes from the configured packages and registers a BeanInfo
 * for each class carrying Component, then brings beans up in the phases the class comment lists.
 * Each phase walks the repository again, so objects made by a FactoryBean reach the later phases.
 * setBeanRepository must be called before start, and setApplicationContext should be called before
 * start as well, because createBeanInfo hands both contexts to every BeanInfo it builds.
 */
package com.syvinia.osgi.module.inject.factory;

import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.BeanInfo;
import com.syvinia.osgi.module.inject.bean.ComponentData;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.interfaces.InitializeBean;
import com.syvinia.osgi.module.inject.repository.BeanRepository;
import com.syvinia.osgi.module.inject.scan.ClassScanner;
import com.syvinia.osgi.module.inject.utils.AnnotationUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 用于创建bean的工厂类
 * 此类也可以理解为一个启动管理类
 * 类创建执行顺序：
 * 1.所有被Component注释的类
 * 2.所有的InjectFieldFactory类
 * 3.所有的FactoryBean类
 * 3.1所有的PostInitializeBean类
 * 4.InitializeBean类中的所有方法
 */
public class BeanFactory {
    private ClassScanner classScanner = new ClassScanner();
    /**
     * 对应的处理类型
     */
    private Map<Class<?>, FactoryBean> factoryBeans = new HashMap<>();
    /**
     * 需要进行后期初始化
     */
    private List<PostInitializeBean> postInitializeBeans = new LinkedList<>();
    private Map<Class<?>, InjectFieldFactory> injectFieldFactorys = new HashMap<>();
    private DefaultFactory defaultFactory = new DefaultFactory();
    /**
     * Set by start; createBeanInfo passes it to setContext, while applicationContext below goes to
     * setApplicationContext.
     */
    private ApplicationContext context;
    private BeanRepository beanRepository;
    private ApplicationContext applicationContext;

    /**
     * 扫描包中的所有类型，并把所有类加入到List中
     */
    private List<Class<?>> scannerClass(String packageName) {
        List<Class<?>> classSet = new LinkedList<>();
        try {
            for (String pk : new AutoScannerPackage().autoPackages()) {
                // Packages from auto.scanner.json files are scanned ahead of packageName, so their
                // classes come first in the list.
                classScanner.scanPackage(pk, classSet);
            }
            classScanner.scanPackage(packageName, classSet);

            // Removes repeated classes and keeps them in first-seen order; for example, a package
            // named both in a scanner file and as packageName would otherwise add every class
            // twice.
            List<Class<?>> tmp = new LinkedList<>();
            for (Class<?> classes : classSet) {
                if (!tmp.contains(classes)) {
                    tmp.add(classes);
                }
            }
            classSet = tmp;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return classSet;
    }

    public BeanInfo createBeanInfo(Class<?> classes) {
        BeanInfo bean = new BeanInfo();
        bean.setContext(context);
        bean.setClasses(classes);
        bean.setDefaultFactory(defaultFactory);
        bean.setFactoryBeans(factoryBeans);
        bean.setPostInitializeBeans(postInitializeBeans);
        bean.setBeanRepository(beanRepository);
        bean.setInjectFieldFactorys(injectFieldFactorys);
        bean.setApplicationContext(applicationContext);
        return bean;
    }

    /**
     * 启动函数
     */
    public void start(String packageName, ApplicationContext context) {
        // Must be stored before createAllClass runs, because createBeanInfo reads it for every
        // bean.
        this.context = context;
        List<Class<?>> classSet = scannerClass(packageName);
        createAllClass(classSet);
    }

    public void createAllClass(List<Class<?>> classSet) {
        //所有被Component注解注释的类
        for (Class<?> classes : classSet) {
            // Classes without Component are skipped here and reach the repository only if a
            // FactoryBean produces them.
            Component component = AnnotationUtils.getAnnotation(Component.class, classes);
            if (component != null) {
                BeanInfo bean = createBeanInfo(classes);
                bean.setComponentData(ComponentData.create(component));
                beanRepository.add(bean);
            }
        }
        //所有的InjectFieldFactory类
        for (BeanInfo bean : beanRepository.all()) {
            if (InjectFieldFactory.class.isAssignableFrom(bean.getClasses())) {
                InjectFieldFactory injectFieldFactory = (InjectFieldFactory) bean.get();
                // Keyed by forType, so a later factory for the same type replaces an earlier one.
                injectFieldFactorys.put(injectFieldFactory.forType(), injectFieldFactory);
                bean.inject();
            }
        }

        //所有的FactoryBean类
        for (BeanInfo bean : beanRepository.all()) {
            if (FactoryBean.class.isAssignableFrom(bean.getClasses())) {
                FactoryBean factoryBean = (FactoryBean) bean.get();
                factoryBeans.put(factoryBean.forType(), factoryBean);
                bean.inject();
            }
        }
        //所有的FactoryBean POJO 创建
        for (FactoryBean factoryBean : factoryBeans.values()) {
            // Builds one BeanInfo for each type in the map, holding the object create() returned;
            // create runs once per map entry.
            BeanInfo info = createBeanInfo(factoryBean.forType());//创建POJO对象
            info.setSource(factoryBean.create());//由于是从FactoryBean 创建的
            beanRepository.add(info);
        }


        //所有的PostInitializeBean类
        for (BeanInfo bean : beanRepository.all()) {
            // Runs after the FactoryBean objects were added to the repository, so those objects
            // are checked here as well.
            if (PostInitializeBean.class.isAssignableFrom(bean.getClasses())) {
                postInitializeBeans.add((PostInitializeBean) bean.get());
                bean.inject();
            }
        }
        //所有的POJO
        List<BeanInfo> beans = new LinkedList<>();
        beans.addAll(beanRepository.all());
        for (BeanInfo info : beans) {
            // Factory and post-initializer beans that were injected above reach this call a second
            // time.
            info.inject();
        }

        //所有的InitializeBean方法
        for (BeanInfo info : beanRepository.all()) {
            // after runs only once every bean has been injected, and is skipped for beans whose
            // isAfter is true.
            if (!info.isAfter()) {
                if (info.get() instanceof InitializeBean) {
                    ((InitializeBean) info.get()).after();
                }
            }
        }
    }

    /**
     * Must be set before start; createAllClass both reads and fills this repository.
     */
    public void setBeanRepository(BeanRepository beanRepository) {
        this.beanRepository = beanRepository;
    }

    public BeanRepository getBeanRepository() {
        return beanRepository;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
}
