package com.syvinia.iot.plugin.gateway.info.event.wifi;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;
import lombok.Data;

/**
 * Local event with no topics; it carries only the SSID.
 */
@Data
public class CloseDefaultWifiEvent implements EventEntity {

    /**
     * Prefix for names of tasks that close the default wifi.
     */
    public static final String CLOSE_TASK_NAME_PREFIX = "close-default-wifi-";

    @Override
    public String[] topic() {
        return new String[0];
    }

    private String ssid;
}
