package com.syvinia.iot.include.entity.ma.event.plugin;

import com.syvinia.iot.include.entity.ma.BundleOptionType;
import com.syvinia.iot.include.entity.ma.event.PluginOptionEvent;

import static com.syvinia.iot.include.entity.ma.BundleOptionType.PLUGIN_STOP;

/**
 * <p>
 * 停止插件
 *
 *
 **/
public class PluginStopEvent extends PluginOptionEvent {

    /**
     * @return
     * @describe: 获取当前的插件事件操作类型
     * @params:
     **/
    @Override
    public BundleOptionType type() {
        // Fixes this event to the stop topic "syvinia/iot/plugin/stop".
        return PLUGIN_STOP;
    }
}
