/*
 * Pairs a sync code with Configuration entries; addConfiguration appends one and returns this, so
 * calls can chain.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.ap;

import java.util.LinkedList;
import java.util.List;

import lombok.Builder;

@lombok.Data
@Builder
public class Data {
    /**
     * 同步值
     */
    private String SyncCode;
    /**
     * 数据
     */
    private List<Configuration> Configurations;

    public Data addConfiguration(Configuration configuration) {
        // A builder-made object may hold a null list, so the first add creates it.
        if (Configurations == null) {
            Configurations = new LinkedList<>();
        }
        Configurations.add(configuration);
        return this;
    }
}
