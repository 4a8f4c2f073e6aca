package com.syvinia.iot.include.entity.device;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

import static com.syvinia.iot.include.entity.EventTopicCons.DEVICE_TOPIC;

/**
 * <p>
 * 接收设备列表事件
 *
 *
 **/
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class DeviceListReceiveEvent implements EventEntity {

    /**
     * 设备列表
     */
    private List<Object> devices;

    /**
     * @return
     * @describe: 接受的 topic
     * @params:
     **/
    @Override
    public String[] topic() {
        // Resolves to "syvinia/iot/plugin/device/list/receive", a sub-path of the list request
        // topic, so the request and the reply stay on distinct topics.
        return new String[]{
                DEVICE_TOPIC + "list/receive"
        };
    }
}
