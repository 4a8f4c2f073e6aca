/*
 * Callback handed each new server before the server is started.
 */
package com.syvinia.osgi.plugin.coap.api.event;

import org.eclipse.californium.core.CoapServer;

/**
 * Coap服务器创建
 */
public interface OnCoapServerCreate {
    void onCreate(CoapServer createdCoapServer);
}
