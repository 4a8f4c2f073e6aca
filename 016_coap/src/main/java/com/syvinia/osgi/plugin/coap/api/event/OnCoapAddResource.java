/*
 * Callback run with each resource after it is added to a server.
 */
package com.syvinia.osgi.plugin.coap.api.event;

import org.eclipse.californium.core.CoapResource;

/**
 * Coap资源添加
 */
public interface OnCoapAddResource {
    void onAdd(CoapResource coapResource);
}
