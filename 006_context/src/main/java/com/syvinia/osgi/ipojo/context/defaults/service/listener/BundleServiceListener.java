package com.syvinia.osgi.ipojo.context.defaults.service.listener;

import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.ApplicationContextStopCallBack;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.bean.interfaces.InitializingBean;
import com.syvinia.osgi.ipojo.context.utils.ReflectUtils;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;

/**
 * Component that feeds OSGi service events into the application context and then fires any
 * refresher waiting on that service's type.
 */
@Component
public class BundleServiceListener implements ServiceListener, InitializingBean, ApplicationContextStopCallBack {

    @Requires
    private BundleContext bundleContext;
    @Requires
    private ApplicationContext context;
    @Requires
    private ServiceRefresherFactory factory;
    /**
     * A single worker thread, so refreshers triggered by events run one at a time and in the order
     * the events arrived; shut down when the context stops (each start makes a new listener).
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void afterPropertiesSet() {
        bundleContext.addServiceListener(this);
    }

    @Override
    public void serviceChanged(ServiceEvent event) {
        // A departing service is neither taken nor added; every other event type takes this path,
        // and a null service is skipped.
        if (event.getType() == ServiceEvent.UNREGISTERING) {
            return;
        }
        Object service = bundleContext.getService(event.getServiceReference());
        if (service != null) {
            context.addBean(service);
            // Refreshers run off the framework's event thread, after the bean has been added, so
            // the context lookups in invoke can already see it. execute, not submit, so a refresher's
            // exception reaches the worker thread's handler instead of a discarded future.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    BundleServiceListener.this.invoke(service);
                }
            });
        }
    }

    // Runs every refresher whose key mentions the bean's class or one of its supertypes, once all of its required services are available
    private void invoke(Object bean) {
        // Matching is a substring test on the key text, so a class name that is a prefix of
        // another, e.g. "a.Foo" inside "[a.FooBar]", also selects that key's hubs.
        Set<BundleServiceRefresherHub> refreshers = new LinkedHashSet<>(factory.subordinate(bean.getClass().getName()));
        for (Class<?> type : ReflectUtils.getSuperClasses(bean.getClass())) {
            refreshers.addAll(factory.subordinate(type.getName()));
        }
        for (BundleServiceRefresherHub refresher : refreshers) {
            if (refresher.isRun()) {
                List<Object> services = new LinkedList<>();
                for (Class<?> classes : refresher.forType()) {
                    Object service = context.get(classes);
                    if (service != null) {
                        services.add(service);
                    }
                }
                // A lookup that returns null leaves the list short, and then the hub is not
                // invoked.
                if (services.size() == refresher.forType().length) {
                    refresher.invoke(services.toArray());
                }
            }
        }
    }

    @Override
    public void onStoped(ApplicationContext context, BundleContext bundleContext) {
        bundleContext.removeServiceListener(this);
        executor.shutdown();
    }
}
