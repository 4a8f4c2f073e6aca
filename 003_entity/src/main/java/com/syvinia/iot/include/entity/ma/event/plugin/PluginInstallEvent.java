package com.syvinia.iot.include.entity.ma.event.plugin;

import com.syvinia.iot.include.entity.ma.BundleOptionType;
import com.syvinia.iot.include.entity.ma.event.PluginOptionEvent;
import lombok.Data;

import static com.syvinia.iot.include.entity.ma.BundleOptionType.PLUGIN_INSTALL;

/**
 * Install event; start defaults to true, so the plugin is started after install unless set false.
 */
@Data
public class PluginInstallEvent extends PluginOptionEvent {

    /**
     * 是否启动，默认：启动
     */
    private boolean start = true;

    /**
     * @return
     * @describe: 获取当前的插件事件操作类型
     * @params:
     **/
    @Override
    public BundleOptionType type() {
        // Fixes this event to the install topic "syvinia/iot/plugin/install".
        return PLUGIN_INSTALL;
    }
}
