/*
 * Wraps the OSGi log reader and logger admin services. Listeners are added and removed through the
 * reader, and after initialization the root logger context gets its levels set.
 */
package com.syvinia.osgi.module.log;

import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.interfaces.InitializeBean;

import java.util.Collections;

import org.osgi.service.log.LogLevel;
import org.osgi.service.log.LogListener;
import org.osgi.service.log.LogReaderService;
import org.osgi.service.log.admin.LoggerAdmin;

@Component
public class LogManager implements InitializeBean {
    @Reference
    private LogReaderService readerService;
    @Reference
    private LoggerAdmin loggerAdmin;

    /**
     * Entries logged from then on are passed to the listener.
     */
    public void registerListener(LogListener listener) {
        readerService.addLogListener(listener);
    }

    public void removeListener(LogListener listener) {
        readerService.removeLogListener(listener);
    }

    public void after() {
        // A null name selects the root logger context, and the ROOT entry sets its default level
        // to DEBUG.
        loggerAdmin.getLoggerContext(null).setLogLevels(Collections.singletonMap("ROOT", LogLevel.DEBUG));
    }
}
