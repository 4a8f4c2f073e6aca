/*
 * Callback given a server's endpoint list when the plug-in stops.
 */
package com.syvinia.osgi.plugin.coap.api.event;

import java.util.List;

import org.eclipse.californium.core.network.Endpoint;

/**
 * Coap服务器关闭
 */
public interface OnCoapServerStop {
    void onStop(List<Endpoint> endpointList);
}
