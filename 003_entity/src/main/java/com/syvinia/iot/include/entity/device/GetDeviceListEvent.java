package com.syvinia.iot.include.entity.device;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;

import static com.syvinia.iot.include.entity.EventTopicCons.DEVICE_TOPIC;

/**
 * <p>
 * 获取设备列表
 *
 *
 **/
public class GetDeviceListEvent implements EventEntity {

    /**
     * @return
     * @describe: 接受的 topic
     * @params:
     **/
    @Override
    public String[] topic() {
        // Resolves to "syvinia/iot/plugin/device/list"; the event carries no data, its topic alone
        // is the request.
        return new String[]{
                DEVICE_TOPIC+"list"
        };
    }
}
