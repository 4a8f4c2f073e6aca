package com.syvinia.osgi.plugin.coap.api.resource;

import org.eclipse.californium.core.CoapResource;

/**
 * Coap资源管理
 */
public interface CoapResourceManager {

    /**
     * Adds the resource under the server's root.
     */
    void addResource(String serverId, CoapResource resource);
}
