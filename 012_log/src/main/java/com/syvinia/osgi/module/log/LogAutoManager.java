/*
 * After initialization, hands every required LogListener to LogManager so each one is added to the
 * log reader service.
 */
package com.syvinia.osgi.module.log;

import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.inject.interfaces.InitializeBean;

import java.util.List;

import org.osgi.service.log.LogListener;

@Component
public class LogAutoManager implements InitializeBean {
    @Requires
    private LogManager manager;
    @Requires
    private List<LogListener> listeners;

    /**
     * Listeners are registered in list order, and an empty list registers nothing.
     */
    public void after() {
        for (LogListener listener : listeners) {
            manager.registerListener(listener);
        }
    }
}
