/*
 * A CoAP resource named "qlink", registered as a component; it overrides no handler, so
 * CoapResource defaults apply.
 */
package com.syvinia.osgi.plugin.iot.device.device.resources;

import com.syvinia.osgi.module.inject.bean.annotation.Component;

import org.eclipse.californium.core.CoapResource;

@Component
public class QlinkResource extends CoapResource {

    public QlinkResource() {
        super("qlink");
    }

}
