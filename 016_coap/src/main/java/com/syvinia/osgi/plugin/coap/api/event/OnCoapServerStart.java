/*
 * Callback given a server's endpoint list once the server has started.
 */
package com.syvinia.osgi.plugin.coap.api.event;

import java.util.List;

import org.eclipse.californium.core.network.Endpoint;

/**
 * Coap服务器开启
 */
public interface OnCoapServerStart {
    void onStart(List<Endpoint> endpointList);
}
