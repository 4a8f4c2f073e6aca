/*
 * Runs CoAP servers keyed by "host:port", adds resources to them and tells registered listeners of
 * each step. getServerId creates, stores and starts a server on first use, calling the create
 * listeners before start and the start listeners after it. addResource needs an id from
 * getServerId, and stop destroys every stored server and calls the stop listeners. All listeners
 * share one list, and each event picks out those that implement its interface, so one object can
 * hear several events.
 */
package com.syvinia.osgi.plugin.coap.defaults;

import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.interfaces.ApplicationContextStopCallback;
import com.syvinia.osgi.plugin.coap.api.event.CoapEventManager;
import com.syvinia.osgi.plugin.coap.api.event.OnCoapAddResource;
import com.syvinia.osgi.plugin.coap.api.event.OnCoapServerCreate;
import com.syvinia.osgi.plugin.coap.api.event.OnCoapServerStart;
import com.syvinia.osgi.plugin.coap.api.event.OnCoapServerStop;
import com.syvinia.osgi.plugin.coap.api.resource.CoapResourceManager;
import com.syvinia.osgi.plugin.coap.api.server.CoapServerManager;
import com.syvinia.osgi.plugin.coap.entity.CoapServerEntity;

import java.net.InetSocketAddress;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.Endpoint;
import org.eclipse.californium.core.network.config.NetworkConfig;
import org.osgi.framework.BundleContext;

/**
 * Coap服务器、资源与事件管理：服务器按 host:port 建立一次，插件停止时全部关闭
 */
@Component
public class DefaultCoapManager implements CoapServerManager, CoapResourceManager, CoapEventManager, ApplicationContextStopCallback {

    static {
        // the default settings, without writing Californium.properties into the working directory
        NetworkConfig.setStandard(NetworkConfig.createStandardWithoutFile());
    }

    /**
     * Maps id to server; the map is concurrent so getServer and addResource can read without the
     * lock that getServerId takes. No code here removes entries, not even stop.
     */
    private Map<String, CoapServerEntity> servers = new ConcurrentHashMap<>();

    /**
     * Copy-on-write, so a listener registered while an event is being delivered does not disturb
     * the loop in progress.
     */
    private List<Object> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object listener) {
        listeners.add(listener);
    }

    /**
     * Filters the shared list by interface, in registration order; an object that implements two
     * callback interfaces appears in both filtered lists.
     */
    private <T> List<T> listeners(Class<T> type) {
        List<T> list = new LinkedList<>();
        for (Object listener : listeners) {
            if (type.isInstance(listener)) {
                list.add(type.cast(listener));
            }
        }
        return list;
    }

    @Override
    public synchronized String getServerId(String host, int port) {
        String serverId = host + ":" + port;
        // synchronized makes this check and the put one step, so two callers asking for the same
        // address cannot both create a server.
        if (!servers.containsKey(serverId)) {
            CoapServer server = new CoapServer();
            server.addEndpoint(new CoapEndpoint.Builder().setInetSocketAddress(new InetSocketAddress(host, port)).build());
            // Stored before the listeners run, so a create listener can already find the server
            // through getServer.
            servers.put(serverId, new CoapServerEntity(server));
            // Called before start, so any resources a listener adds are in place when the server
            // begins answering.
            for (OnCoapServerCreate listener : listeners(OnCoapServerCreate.class)) {
                listener.onCreate(server);
            }
            server.start();
            for (OnCoapServerStart listener : listeners(OnCoapServerStart.class)) {
                listener.onStart(server.getEndpoints());
            }
        }
        return serverId;
    }

    @Override
    public CoapServerEntity getServer(String serverId) {
        return servers.get(serverId);
    }

    @Override
    public void addResource(String serverId, CoapResource resource) {
        // The id must come from getServerId; an unknown id gives null here and a
        // NullPointerException. Listeners are told only after the resource is added.
        servers.get(serverId).getServer().add(resource);
        for (OnCoapAddResource listener : listeners(OnCoapAddResource.class)) {
            listener.onAdd(resource);
        }
    }

    /**
     * The servers stay listed (destroyed), so later look-ups of their ids find them and do not start new ones.
     */
    @Override
    public void stop(ApplicationContext applicationContext, BundleContext bundleContext) {
        for (CoapServerEntity entity : servers.values()) {
            // Read before destroy, so the stop listeners receive the endpoints this server was
            // bound to.
            List<Endpoint> endpoints = entity.getServer().getEndpoints();
            entity.getServer().destroy();
            for (OnCoapServerStop listener : listeners(OnCoapServerStop.class)) {
                listener.onStop(endpoints);
            }
        }
    }
}
