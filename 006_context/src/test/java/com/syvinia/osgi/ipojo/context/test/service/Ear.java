/*
 * Records heard whenever a GetConfigurationEvent reaches it; the method takes no parameters, so
 * the event itself is not read.
 */
package com.syvinia.osgi.ipojo.context.test.service;

import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.defaults.configuration.event.GetConfigurationEvent;
import com.syvinia.osgi.ipojo.context.defaults.event.annotation.ListenEvent;
import com.syvinia.osgi.ipojo.context.test.Host;

@Component
public class Ear {
    @ListenEvent(GetConfigurationEvent.class)
    public void heard() {
        Host.SEEN.add("heard");
    }
}
