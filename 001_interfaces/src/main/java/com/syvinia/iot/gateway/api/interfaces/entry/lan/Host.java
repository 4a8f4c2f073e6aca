package com.syvinia.iot.gateway.api.interfaces.entry.lan;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 接入网关的主机
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class Host {

    /**
     * 主机名
     */
    private String name;

    /**
     * IP地址
     */
    private String ip;

    /**
     * MAC地址
     */
    private String mac;

    /**
     * 网络类型
     */
    private HostType type;

    /**
     * 接入时间
     */
    private String time;
}
