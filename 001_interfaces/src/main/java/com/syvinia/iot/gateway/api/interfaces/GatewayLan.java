package com.syvinia.iot.gateway.api.interfaces;

import com.syvinia.iot.gateway.api.interfaces.entry.lan.Host;

import java.util.List;

/**
 * 有线网络配置
 */
public interface GatewayLan {

    /**
     * 获取有线网络Host黑名单
     * @return 黑名单Host列表
     */
    List<String> getHostBlackList();

    /**
     * 添加有线网络Host黑名单
     * @param host 主机名
     * @return 是否成功添加至黑名单
     */
    boolean addHostBlack(String host);

    /**
     * 移除有线网络Host黑名单
     * @param host 主机名
     * @return 是否成功移除黑名单
     */
    boolean removeHostBlack(String host);

    /**
     * 获取有线网络下连接的PC设备主机列表
     * @return 主机列表, 空列表或NULL表示没有接入PC设备
     */
    List<Host> getHostList();
}
