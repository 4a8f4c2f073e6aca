package com.syvinia.iot.include.entity.ma.event.plugin;

import com.syvinia.iot.include.entity.ma.BundleOptionType;
import com.syvinia.iot.include.entity.ma.event.PluginOptionEvent;

import static com.syvinia.iot.include.entity.ma.BundleOptionType.PLUGIN_UNINSTALL;

/**
 * <p>
 * 卸载插件
 *
 *
 **/
public class PluginUnInstallEvent extends PluginOptionEvent {

    /**
     * @return
     * @describe: 获取当前的插件事件操作类型
     * @params:
     **/
    @Override
    public BundleOptionType type() {
        // Fixes this event to the uninstall topic "syvinia/iot/plugin/uninstall".
        return PLUGIN_UNINSTALL;
    }
}
