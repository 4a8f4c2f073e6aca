/*
 * Wraps one CoapServer; DefaultCoapManager keeps one per host:port key.
 */
package com.syvinia.osgi.plugin.coap.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.eclipse.californium.core.CoapServer;

/**
 * Coap服务器
 */
@Data
@AllArgsConstructor
public class CoapServerEntity {
    private CoapServer server;
}
