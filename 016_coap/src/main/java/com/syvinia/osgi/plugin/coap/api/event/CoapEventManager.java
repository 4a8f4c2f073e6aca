package com.syvinia.osgi.plugin.coap.api.event;

/**
 * Coap事件管理
 */
public interface CoapEventManager {

    /**
     * The listener gets each event of the OnCoap* interfaces it implements.
     */
    void register(Object listener);
}
