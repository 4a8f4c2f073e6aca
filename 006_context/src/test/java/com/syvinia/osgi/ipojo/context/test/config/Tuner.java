/*
 * Test bean whose mode field takes part in configuration: provide and the map refresh both go
 * through the injected ConfigurationRefreshHelper, while the volume key lands in Host.SEEN through
 * the listener method.
 */
package com.syvinia.osgi.ipojo.context.test.config;

import com.google.gson.annotations.SerializedName;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.configuration.ConfigurationRefreshHelper;
import com.syvinia.osgi.ipojo.context.defaults.configuration.ConfigurationRefresher;
import com.syvinia.osgi.ipojo.context.defaults.configuration.annotation.ConfigurationField;
import com.syvinia.osgi.ipojo.context.defaults.configuration.listener.ListenConfiguration;
import com.syvinia.osgi.ipojo.context.test.Host;

import java.util.Map;

@Component
public class Tuner implements ConfigurationRefresher {
    /**
     * Does the work for provide and the map refresh, reading and writing the annotated fields of
     * this bean.
     */
    @Requires
    private ConfigurationRefreshHelper helper;
    /**
     * The default eco is what ConfigurationTest expects the first reload to report.
     */
    @SerializedName("mode")
    @ConfigurationField
    String mode = "eco";

    @Override
    public void refresh(Map<String, Object> configuration) {
        helper.refresh(this, configuration);
    }

    /**
     * Does nothing, so a single-key refresh shows up in Host.SEEN only through volume.
     */
    @Override
    public void refresh(String key, Object value) {
    }

    @Override
    public Map<String, Object> provide() {
        return helper.provide(this);
    }

    /**
     * ConfigurationTest expects exactly one value here, the 7 it refreshed, arriving as 7.0.
     */
    @ListenConfiguration("volume")
    public void volume(Object value) {
        Host.SEEN.add(value);
    }
}
