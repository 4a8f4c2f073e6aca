/*
 * Response that wraps its configuration content in a single data field.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.ap;

import lombok.Data;

/**
 * 配置信息 响应
 */
@Data
public class ConfigInfo {
    private ConfigInfoData data;
}
