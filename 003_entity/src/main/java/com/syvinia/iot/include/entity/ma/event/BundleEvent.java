package com.syvinia.iot.include.entity.ma.event;

import com.syvinia.iot.include.entity.ma.BundleOptionType;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * bundle 变更事件
 *
 *
 **/
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BundleEvent implements EventEntity {

    /**
     * Transient, so this field is skipped by serializers that honour the keyword; topic() then
     * fails on a type that was never set.
     */
    private transient BundleOptionType type;

    /**
     * 操作的插件名称
     */
    private String pluginName;

    /**
     * 是否操作成功
     */
    private boolean success;

    /**
     * @return
     * @describe: 获取推送的 event 地址
     * @params:
     **/
    @Override
    public String[] topic() {
        // One topic taken from the operation type, e.g. PLUGIN_STOP gives
        // "syvinia/iot/plugin/stop".
        return new String[]{
                type.getEvent()
        };
    }
}
