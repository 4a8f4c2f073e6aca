/*
 * A CoAP resource named "inform", registered as a component; it overrides no handler, so
 * CoapResource defaults apply.
 */
package com.syvinia.osgi.plugin.iot.device.device.resources.device;

import com.syvinia.osgi.module.inject.bean.annotation.Component;

import org.eclipse.californium.core.CoapResource;

@Component
public class InformCoapResource extends CoapResource {

    public InformCoapResource() {
        super("inform");
    }

}
