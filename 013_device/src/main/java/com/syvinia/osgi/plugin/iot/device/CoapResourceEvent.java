package com.syvinia.osgi.plugin.iot.device;

import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.interfaces.ApplicationContextStartCallback;
import com.syvinia.osgi.module.inject.interfaces.ApplicationContextStopCallback;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.coap.api.event.CoapEventManager;
import com.syvinia.osgi.plugin.coap.api.event.OnCoapAddResource;
import com.syvinia.osgi.plugin.coap.api.event.OnCoapServerCreate;
import com.syvinia.osgi.plugin.coap.api.event.OnCoapServerStart;
import com.syvinia.osgi.plugin.coap.api.event.OnCoapServerStop;
import com.syvinia.osgi.plugin.coap.api.resource.CoapResourceManager;
import com.syvinia.osgi.plugin.coap.api.server.CoapServerManager;
import com.syvinia.osgi.plugin.coap.entity.CoapServerEntity;
import com.syvinia.osgi.plugin.iot.device.device.resources.DeviceCoapResource;
import com.syvinia.osgi.plugin.iot.device.device.resources.QlinkResource;
import com.syvinia.osgi.plugin.iot.device.device.resources.device.InformCoapResource;
import com.syvinia.osgi.plugin.iot.device.device.resources.device.inform.BootCoapResource;
import com.syvinia.osgi.plugin.iot.device.device.resources.device.inform.BootstrapCoapResource;
import com.syvinia.osgi.plugin.iot.device.device.resources.device.inform.DataCoapResource;
import com.syvinia.osgi.plugin.iot.device.device.resources.device.inform.HeartbeatCoapResource;
import com.syvinia.osgi.plugin.iot.device.device.resources.device.inform.OffLineCoapResource;
import com.syvinia.osgi.plugin.iot.device.device.resources.device.inform.QueryCoapResource;
import com.syvinia.osgi.plugin.iot.device.device.resources.qlink.RequestResource;
import com.syvinia.osgi.plugin.iot.device.device.resources.qlink.SearchGwResource;
import com.syvinia.osgi.plugin.iot.device.device.resources.qlink.SuccessResource;
import com.syvinia.osgi.plugin.iot.device.device.resources.qlink.TestResource;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.network.Endpoint;
import org.eclipse.californium.core.server.resources.Resource;
import org.osgi.framework.BundleContext;
import org.osgi.service.log.Logger;

/**
 * Coap资源管理
 */
@Component
public class CoapResourceEvent implements OnCoapServerStart, OnCoapServerStop, OnCoapServerCreate, OnCoapAddResource, ApplicationContextStartCallback, ApplicationContextStopCallback {

    @Log("Device")
    private Logger              logger;
    @Reference
    private CoapEventManager    eventManager;
    @Reference
    private CoapServerManager   coapServerManager;
    @Reference
    private CoapResourceManager coapResourceManager;

    /**
     * Set in start and looked up again in stop from the same address and port, so both refer to
     * the same server.
     */
    private String              serverId;

    @Override
    public void onStart(List<Endpoint> endpointList) {
        for (Endpoint endpoint : endpointList) {
            logger.debug("Coap服务器开启成功 {}", endpoint.getUri());
        }
    }

    @Override
    public void onStop(List<Endpoint> endpointList) {
        for (Endpoint endpoint : endpointList) {
            logger.debug("关闭Coap服务器 {}", endpoint.getUri());
        }
    }

    /**
     * Depth-first collection of leaf resources: a node with null or no children is added itself,
     * otherwise only its descendants are visited. For device → inform → {boot, bootstrap, …}, only
     * the six inform handlers end up in paths.
     */
    private void getResource(Resource resource, List<Resource> paths) {
        Collection<Resource> children = resource.getChildren();
        if (children != null && children.size() > 0) {
            for (Resource child : children) {
                getResource(child, paths);
            }
        } else {
            paths.add(resource);
        }
    }

    /**
     * Logs one URI per leaf under the added resource rather than one per call. Because the walk
     * starts from the root's children, the root is never collected by it; the root is logged only
     * when it has no children, through the fallback below.
     */
    @Override
    public void onAdd(CoapResource coapResource) {
        List<Resource> paths = new LinkedList<>();

        for (Resource resource : coapResource.getChildren()) {
            this.getResource(resource, paths);
        }

        // Only a childless root reaches here, since any child yields at least one leaf.
        if (paths.size() <= 0) {
            paths.add(coapResource);
        }

        for (Resource path : paths) {
            logger.debug("添加CoapResource {}", path.getURI());
        }
    }

    @Override
    public void onCreate(CoapServer createdCoapServer) {

    }

    @Override
    public void start(ApplicationContext applicationContext, BundleContext bundleContext) {
        // Registered before any resource is added, so add events the manager raises for the trees
        // below can already reach onAdd.
        this.eventManager.register(this);

        this.serverId = this.coapServerManager.getServerId("0.0.0.0", CoAP.DEFAULT_COAP_PORT);
        // The chain nests the six inform handlers under the inform resource, and that resource
        // under the device resource; this layout relies on add returning the resource it was
        // called on.
        this.coapResourceManager.addResource(this.serverId, applicationContext.get(DeviceCoapResource.class)
                .add(applicationContext.get(InformCoapResource.class)
                        .add(applicationContext.get(BootCoapResource.class))
                        .add(applicationContext.get(BootstrapCoapResource.class))
                        .add(applicationContext.get(HeartbeatCoapResource.class))
                        .add(applicationContext.get(DataCoapResource.class))
                        .add(applicationContext.get(OffLineCoapResource.class))
                        .add(applicationContext.get(QueryCoapResource.class))
                ));

        this.coapResourceManager.addResource(this.serverId, applicationContext.get(QlinkResource.class)
                .add(applicationContext.get(RequestResource.class))
                .add(applicationContext.get(SuccessResource.class))
                .add(applicationContext.get(SearchGwResource.class))
                .add(applicationContext.get(TestResource.class)));
    }

    /**
     * Only the two root resources are removed; their child handlers hang off them, so they leave
     * the server together with their roots.
     */
    @Override
    public void stop(ApplicationContext applicationContext, BundleContext bundleContext) {
        this.serverId = this.coapServerManager.getServerId("0.0.0.0", CoAP.DEFAULT_COAP_PORT);
        CoapServerEntity entity = this.coapServerManager.getServer(this.serverId);
        entity.getServer().remove(applicationContext.get(DeviceCoapResource.class));
        entity.getServer().remove(applicationContext.get(QlinkResource.class));
    }
}
