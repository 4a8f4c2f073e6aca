/*
 * Collects every injection style the context offers so InjectTest can check each: the primary and
 * a named Greeter, all Greeters as a list and keyed by type, an OSGi service, a named logger, the
 * shared scheduler, a bean that points back here and a factory product.
 */
package com.syvinia.osgi.ipojo.context.test.inject;

import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Qualifier;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.bean.annotation.Resource;
import com.syvinia.osgi.ipojo.context.defaults.bundle.Reference;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.osgi.service.event.EventAdmin;
import org.osgi.service.log.Logger;

@Component
public class Holder {
    @Requires
    Greeter primary;
    @Requires
    @Qualifier("zh")
    Greeter named;
    @Resource
    List<Greeter> all;
    @Requires
    Map<String, Greeter> byType;
    @Reference
    EventAdmin eventAdmin;
    @Log
    Logger logger;
    @Requires
    ScheduledExecutorService scheduler;
    @Requires
    Partner partner;
    @Requires
    StringBuilder made;
}
