/*
 * Registers OSGi EventHandler services through the injected BundleContext. The listener overload
 * builds one instance of the listener's entity class only to read its topics. It wraps the
 * listener in EventListenerDecorator and passes the topics and filter to the overload that builds
 * the dictionary, which then calls the raw registration.
 */
package com.syvinia.osgi.module.event;

import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.inject.utils.StringUtils;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

@Component
public class EventManager {

    @Requires
    private BundleContext bundleContext;


    public void register(Dictionary<String, Object> prop, EventHandler eventHandler) {
        bundleContext.registerService(EventHandler.class.getName(), eventHandler, prop);
    }

    public void register(String[] topic, String filter, EventHandler eventHandler) {
        Dictionary<String, Object> prop = new Hashtable<>();
        // The whole topic array goes into one property, so a single handler receives events for
        // any of those topics.
        prop.put(EventConstants.EVENT_TOPIC, topic);
        // An empty filter is left out, so no filter property is set.
        if (!StringUtils.isEmpty(filter)) {
            prop.put(EventConstants.EVENT_FILTER, filter);
        }

        register(prop, eventHandler);
    }

    public void register(EventListener eventListener) {
        // If the entity class cannot be instantiated, the error is printed and the listener stays
        // unregistered.
        try {
            //获得订阅的主题名称
            String[] topic = ((EventEntity) eventListener.forEvent().newInstance()).topic();
            //真正注册
            register(topic, eventListener.filter(), new EventListenerDecorator(eventListener));
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }

    }


}
