/*
 * Keeps refresher hubs keyed by their set of required service types and feeds them services. add
 * filters out a refresher already held under its key. addRefresher then stores a new hub and
 * resolves each required type, first from the application context and then from the OSGi service
 * registry, calling the hub at once if every type resolved. Later calls come from the service
 * listener, which finds hubs through subordinate by class-name text and passes them context beans.
 */
package com.syvinia.osgi.ipojo.context.defaults.service.listener;

import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Registry of refresher hubs, grouped by the set of service types each one needs. Its methods are
 * synchronized: hubs are added (and may fire at once) on the start thread while service events
 * read them on the listener's thread, which so sees a hub only after that first firing.
 */
@Component
public class ServiceRefresherFactory {
    private Map<String,List<BundleServiceRefresherHub>> refresher = new HashMap<>();
    @Requires
    private ApplicationContext context;
    @Requires
    private BundleContext bundleContext;

    // Key is the string form of the set of required service types
    private String getKey(Class<?>...array){
        // A HashSet drops repeats, so types (A, A) and (A) give the same key; a single type gives
        // a string such as [class com.x.A].
        return new HashSet<>(Arrays.asList(array)).toString();
    }

    public synchronized void addRefresher(BundleServiceRefresher refresher){
        String key = getKey(refresher.forType());
        List<BundleServiceRefresherHub> list = getByKey(key);
        if(list == null){
            list = new LinkedList<>();
            this.refresher.put(key,list);
        }
        BundleServiceRefresherHub hub = new BundleServiceRefresherHub(refresher,refresher.repeat());
        list.add(hub);
        // The context is tried first, and the registry is asked only when the context has no bean
        // of that type; if neither has one, the hub waits for a service event.
        Object service = context.get(refresher.forType());
        if(service == null){
            ServiceReference reference = bundleContext.getServiceReference(refresher.forType().getName());
            if (reference != null) {
                service = bundleContext.getService(reference);
            }
        }
        if(service != null){
            // For a non-repeating refresher, this first call is its only one.
            hub.invoke(service);
        }
    }

    public synchronized void addRefresher(MultipleBundleServiceRefresher refresher){
        String key = getKey(refresher.forType());
        List<BundleServiceRefresherHub> list = getByKey(key);
        if(list == null){
            list = new LinkedList<>();
            this.refresher.put(key,list);
        }
        BundleServiceRefresherHub hub = new BundleServiceRefresherHub(refresher,refresher.repeat());
        list.add(hub);
        List<Object> services = new LinkedList<>();
        for(Class<?> classes : refresher.forType()){
            Object service = context.get(classes);
            if(service == null){
                ServiceReference reference = bundleContext.getServiceReference(classes.getName());
                if (reference != null) {
                    service = bundleContext.getService(reference);
                }
            }
            if(service !=null){
                services.add(service);
            }
        }
        // Fires only when every type resolved. For example, types {A, B} with only A available
        // give 1 found against 2 required, so the hub waits.
        if(services.size() == refresher.forType().length){
            hub.invoke(services.toArray());
        }
    }

    public synchronized void add(BundleServiceRefresher refresher){
        String key = getKey(refresher.forType());
        // The short-circuit means getByKey is only reached when the key exists, so it does not
        // return null here. contains calls the refresher's equals against each hub, and the
        // method-backed refreshers accept a hub with the same hash code (its wrapped refresher's),
        // so a refresher for the same method name is not stored twice.
        if(!this.refresher.containsKey(key) || !getByKey(key).contains(refresher)){
            addRefresher(refresher);
        }
    }

    public synchronized void add(MultipleBundleServiceRefresher refresher){
        String key = getKey(refresher.forType());
        if(!this.refresher.containsKey(key) || !getByKey(key).contains(refresher)){
            addRefresher(refresher);
        }
    }

    public synchronized List<BundleServiceRefresherHub> get(Class<?>... classes){
        return getByKey(getKey(classes));
    }

    public synchronized List<BundleServiceRefresherHub> getByKey(String key){
        return refresher.get(key);
    }

    // Collects the hubs of every key containing the given text
    public synchronized List<BundleServiceRefresherHub> subordinate(String key){
        List<BundleServiceRefresherHub> list = new LinkedList<>();
        for(Map.Entry<String,List<BundleServiceRefresherHub>> entry : refresher.entrySet()){
            // For example, the text com.x.A matches both [class com.x.A] and a two-type key that
            // lists com.x.A.
            if(entry.getKey().contains(key)){
                list.addAll(entry.getValue());
            }
        }
        return list;
    }

    public synchronized boolean containsKey(Class<?>...service){
        return refresher.containsKey(getKey(service));
    }
}
