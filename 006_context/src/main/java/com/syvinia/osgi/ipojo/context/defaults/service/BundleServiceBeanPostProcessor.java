/*
 * Collects beans annotated with BundleService after initialization, keeping one bean per service
 * class, and registers them in the OSGi service registry once the application context has started.
 * When two beans claim the same service class, a Primary newcomer replaces a non-Primary one, two
 * Primary beans raise an exception, and otherwise the bean already kept stays. Each registration
 * is recorded so the stop callback can unregister it.
 */
package com.syvinia.osgi.ipojo.context.defaults.service;

import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.ApplicationContextStartCallBack;
import com.syvinia.osgi.ipojo.context.ContextStopEvent;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Primary;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.bean.interfaces.BeanPostProcessor;
import com.syvinia.osgi.ipojo.context.exception.AnnotationRepeatException;
import com.syvinia.osgi.ipojo.context.utils.AnnotationUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * 注册服务处理器
 */
@Component
public class BundleServiceBeanPostProcessor implements BeanPostProcessor, ContextStopEvent, ApplicationContextStartCallBack {

    @Requires
    private BundleContext context;
    /**
     * 服务-Bean
     */
    private Map<Class<?>, BundleServiceHub> serviceHubMap = new HashMap<Class<?>, BundleServiceHub>();
    /**
     * 服务注册器
     */
    private List<ServiceRegistration> registrations = new LinkedList<ServiceRegistration>();


    @Override
    public int order() {
        return 0;
    }

    @Override
    public Object postProcessBeforeInitialization(Class<?> classes, Object bean) {
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean) {
        BundleService service;
        if ((service = AnnotationUtils.getAnnotation(BundleService.class, bean.getClass())) != null) {
            if (serviceHubMap.containsKey(service.value())) {
                BundleServiceHub hub = serviceHubMap.get(service.value());
                boolean firstPrimary = AnnotationUtils.hasAnnotation(Primary.class, bean.getClass());
                // hub.classes is the class of the bean currently kept, so Primary is compared
                // between the newcomer and that kept bean.
                boolean secondPrimary = AnnotationUtils.hasAnnotation(Primary.class, hub.classes);

                if (firstPrimary && secondPrimary) {
                    // 两个Bean都被Primary注解, 引发冲突
                    throw new AnnotationRepeatException(bean.getClass(), hub.classes);
                }
                // Only a Primary newcomer replaces the kept bean: A then B, neither Primary, keeps
                // A; A then Primary B keeps B.
                if (firstPrimary) {
                    serviceHubMap.put(service.value(), new BundleServiceHub(bean.getClass(), bean, service));
                }
            } else {
                serviceHubMap.put(service.value(), new BundleServiceHub(bean.getClass(), bean, service));
            }
        }
        return bean;
    }

    @Override
    public void stoped(BundleContext bundleContext, ApplicationContext context) {
        // 注销所有服务
        for (ServiceRegistration registration : registrations) {
            // Unregisters each registration that onStarted recorded.
            registration.unregister();
        }
    }

    @Override
    public void onStarted(ApplicationContext context, BundleContext bundleContext) {
        // 将Bean注册为服务
        for (Map.Entry<Class<?>, BundleServiceHub> entry : serviceHubMap.entrySet()) {
            // Registers under the service class's name with no properties, using the injected
            // BundleContext field rather than the callback parameter; the returned registration is
            // kept for stoped.
            registrations.add(this.context.registerService(entry.getKey().getName(), entry.getValue().bean, null));
        }
    }

    /**
     * Holds the bean currently chosen for one service class, with its class and annotation;
     * postProcessAfterInitialization reads the class to compare Primary annotations.
     */
    class BundleServiceHub {
        private Class<?> classes;
        private Object bean;
        private BundleService annotation;

        public Class<?> getClasses() {
            return classes;
        }

        public Object getBean() {
            return bean;
        }

        public BundleService getAnnotation() {
            return annotation;
        }

        public BundleServiceHub(Class<?> classes, Object bean, BundleService annotation) {
            this.classes = classes;
            this.bean = bean;
            this.annotation = annotation;
        }
    }
}
