/*
 * STAND-IN: the gateway firmware API cannot be had; this bundle only stands in for it so that the
 * plug-ins can run on an ordinary machine (see README, "Stand-ins").
 */
package com.gcable.service.gateway.standin;

import com.gcable.service.gateway.UGatewayCA;
import com.gcable.service.gateway.UGatewayDeviceInfo;
import com.gcable.service.gateway.UGatewayLan;
import com.gcable.service.gateway.UGatewaySetup;
import com.gcable.service.gateway.UGatewaySoftwareInfo;
import com.gcable.service.gateway.UGatewayStorage;
import com.gcable.service.gateway.UGatewayWLan;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Registers one in-memory implementation of each firmware service under its interface name.
 * Settings are framework (or system) properties with the prefix "gateway.".
 */
public class StandInActivator implements BundleActivator {

    @Override
    public void start(BundleContext context) {
        SystemStandIn system = new SystemStandIn(context);
        context.registerService(UGatewayDeviceInfo.class, system, null);
        context.registerService(UGatewayCA.class, system, null);
        context.registerService(UGatewaySoftwareInfo.class, system, null);
        context.registerService(UGatewayStorage.class, system, null);
        context.registerService(UGatewaySetup.class, system, null);
        context.registerService(UGatewayLan.class, new LanStandIn(context.getProperty("gateway.hosts")), null);
        context.registerService(UGatewayWLan.class, new WLanStandIn(), null);
    }

    @Override
    public void stop(BundleContext context) {
    }

    static String setting(BundleContext context, String key, String defaultValue) {
        String value = context.getProperty(key);
        return value == null ? defaultValue : value;
    }
}
