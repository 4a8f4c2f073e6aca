/*
 * Topic names that the event classes below return from their topic methods.
 */
package com.syvinia.iot.plugin.gateway.info;

public class EventTopicCons {

    public static final String DEVICE_HANDLE = "device-gateway-handle";

    public static final String DEVICE_WHITE_LIST = "device-whitelist";


}
