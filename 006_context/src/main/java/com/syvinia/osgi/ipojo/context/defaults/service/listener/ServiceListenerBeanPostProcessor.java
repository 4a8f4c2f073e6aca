/*
 * Turns beans into refreshers as they finish initializing. A bean that implements either refresher
 * interface is registered as itself. Each method annotated with BundleRefresher is wrapped in a
 * method-backed refresher bound to that bean. Every registration goes through the factory's add,
 * which skips duplicates and may call the refresher at once if its services are already present.
 */
package com.syvinia.osgi.ipojo.context.defaults.service.listener;

import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.bean.interfaces.BeanPostProcessor;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;
import com.syvinia.osgi.ipojo.context.defaults.log.LogInjecter;
import com.syvinia.osgi.ipojo.context.defaults.service.listener.annotation.BundleRefresher;
import com.syvinia.osgi.ipojo.context.defaults.service.listener.defaults.MethodBundleServiceRefresher;
import com.syvinia.osgi.ipojo.context.defaults.service.listener.defaults.MethodMultipleBundleServiceRefresher;
import com.syvinia.osgi.ipojo.context.utils.AnnotationUtils;
import com.syvinia.osgi.ipojo.context.utils.ReflectUtils;

import java.lang.reflect.Method;

import org.osgi.service.log.Logger;

@Component(before ={LogInjecter.class,BundleServiceListener.class})
public class ServiceListenerBeanPostProcessor implements BeanPostProcessor{

    @Log("BundleServiceRefresher")
    private Logger logger;
    @Requires
    private ServiceRefresherFactory factory;
    @Requires
    private ApplicationContext context;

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
        if(bean instanceof BundleServiceRefresher){
            factory.add((BundleServiceRefresher)bean);
        }
        // Both checks run, so a bean that implements both interfaces is registered once under
        // each.
        if(bean instanceof MultipleBundleServiceRefresher){
            factory.add((MultipleBundleServiceRefresher)bean);
        }
        for(Method method : ReflectUtils.getMethodWithAnnotation(BundleRefresher.class,bean.getClass())){
            BundleRefresher refresher = AnnotationUtils.getAnnotation(BundleRefresher.class,method);
            // One listed type picks the single-type wrapper, which casts the service to that type.
            // Any other count, zero included, picks the multiple-type wrapper. With zero types,
            // zero found services equals zero required, so the method is called at once with no
            // services.
            if(refresher.value().length == 1){
                factory.add(new MethodBundleServiceRefresher(logger,refresher.value()[0],method,bean,context,refresher.repeat()));
            }
            else{
                factory.add(new MethodMultipleBundleServiceRefresher(logger,refresher.value(),method,bean,context, refresher.repeat()));
            }
        }
        return bean;
    }
}
