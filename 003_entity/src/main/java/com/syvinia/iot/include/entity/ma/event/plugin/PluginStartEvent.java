package com.syvinia.iot.include.entity.ma.event.plugin;

import com.syvinia.iot.include.entity.ma.BundleOptionType;
import com.syvinia.iot.include.entity.ma.event.PluginOptionEvent;

import static com.syvinia.iot.include.entity.ma.BundleOptionType.PLUGIN_START;

/**
 * Start event; carries no fields beyond those inherited from PluginOptionEvent.
 */
public class PluginStartEvent extends PluginOptionEvent {

    /**
     * @return
     * @describe: 获取当前的插件事件操作类型
     * @params:
     **/
    @Override
    public BundleOptionType type() {
        // Fixes this event to the start topic "syvinia/iot/plugin/start".
        return PLUGIN_START;
    }
}
