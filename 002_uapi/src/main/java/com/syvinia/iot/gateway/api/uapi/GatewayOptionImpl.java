/*
 * Exposes one gateway action, reboot, and forwards it straight to the referenced setup service
 * with no checks and no result.
 */
package com.syvinia.iot.gateway.api.uapi;

import com.gcable.service.gateway.UGatewaySetup;
import com.syvinia.iot.gateway.api.interfaces.GatewayOption;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.defaults.bundle.Reference;

@Component
public class GatewayOptionImpl implements GatewayOption {
    @Reference
    private UGatewaySetup uGatewaySetup;

    public void reboot() {
        uGatewaySetup.reboot();
    }
}
