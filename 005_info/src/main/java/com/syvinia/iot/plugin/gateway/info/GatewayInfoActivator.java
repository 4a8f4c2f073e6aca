/*
 * Empty activator subclass, so all of this bundle's startup behavior is inherited from
 * ApplicationBundleActivator.
 */
package com.syvinia.iot.plugin.gateway.info;

import com.syvinia.osgi.ipojo.context.ApplicationBundleActivator;

public class GatewayInfoActivator extends ApplicationBundleActivator {
}
