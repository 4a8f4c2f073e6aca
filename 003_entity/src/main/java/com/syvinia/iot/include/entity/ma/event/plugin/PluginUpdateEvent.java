/*
 * Update request for a plugin, published on the "syvinia/iot/plugin/update" topic, carrying a
 * start flag that defaults to true.
 */
package com.syvinia.iot.include.entity.ma.event.plugin;

import com.syvinia.iot.include.entity.ma.BundleOptionType;
import com.syvinia.iot.include.entity.ma.event.PluginOptionEvent;
import lombok.Data;

import static com.syvinia.iot.include.entity.ma.BundleOptionType.PLUGIN_UPGRADE;

@Data
public class PluginUpdateEvent extends PluginOptionEvent {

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
        // PLUGIN_UPGRADE maps to the "syvinia/iot/plugin/update" topic.
        return PLUGIN_UPGRADE;
    }
}
