package com.syvinia.osgi.plugin.coap.api.server;

import com.syvinia.osgi.plugin.coap.entity.CoapServerEntity;

/**
 * Coap服务器管理
 */
public interface CoapServerManager {

    /**
     * Id of the server bound to host:port; the first call creates and starts it.
     */
    String getServerId(String host, int port);

    /**
     * Null for an unknown id.
     */
    CoapServerEntity getServer(String serverId);
}
