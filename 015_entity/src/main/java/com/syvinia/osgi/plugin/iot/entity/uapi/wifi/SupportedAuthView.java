/*
 * Holds one authentication type name in a capitalised field, with Lombok accessors.
 */
package com.syvinia.osgi.plugin.iot.entity.uapi.wifi;

import lombok.Data;

/**
 * 支持的认证方式
 */
@Data
public class SupportedAuthView {

    private String AuthType;

}
