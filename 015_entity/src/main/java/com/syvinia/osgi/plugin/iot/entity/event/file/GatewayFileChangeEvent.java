/*
 * Event published on the base topic plus "gateway-file-change". The builder or the all-args
 * constructor sets the path, the source url and currentTopic in one step.
 */
package com.syvinia.osgi.plugin.iot.entity.event.file;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.plugin.iot.entity.event.BaseTopicCons;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 网关外部存储中的文件发生变化
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GatewayFileChangeEvent implements EventEntity {

    @Override
    public String[] topic() {
        return new String[]{BaseTopicCons.Base + "gateway-file-change"};
    }

    /**
     * 文件路径，相对外部存储根目录
     */
    private String path;

    /**
     * 文件来源地址
     */
    private String url;

    private String currentTopic;

}
