/*
 * Once injection is done, registers every injected EventListener with EventManager, so each
 * listener becomes an OSGi EventHandler without registering itself.
 */
package com.syvinia.osgi.module.event;

import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.inject.interfaces.InitializeBean;

import java.util.List;

@Component
public class EventAutoManager implements InitializeBean {
    @Requires
    private EventManager eventManager;

    @Requires
    private List<EventListener> listeners;

    @Override
    public void after() {
        for (EventListener listener : listeners) {
            eventManager.register(listener);
        }
    }
}
