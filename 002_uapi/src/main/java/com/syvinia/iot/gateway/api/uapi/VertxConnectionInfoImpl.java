/*
 * Derives connection credentials from the injected GatewayInfo on every call. The client id and
 * the user name are both the serial number, and the password is the CA card number.
 */
package com.syvinia.iot.gateway.api.uapi;

import com.syvinia.iot.gateway.api.interfaces.GatewayInfo;
import com.syvinia.iot.gateway.api.interfaces.VertxConnectionInfo;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;

@Component
public class VertxConnectionInfoImpl implements VertxConnectionInfo {
    @Requires
    private GatewayInfo gatewayInfo;

    public String getClientId() {
        return gatewayInfo.getSerialNumber();
    }

    public String getUserName() {
        return gatewayInfo.getSerialNumber();
    }

    public String getPassWord() {
        return gatewayInfo.getCACardNumber();
    }
}
