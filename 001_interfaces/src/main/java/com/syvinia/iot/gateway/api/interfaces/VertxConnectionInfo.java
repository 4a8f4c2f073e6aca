package com.syvinia.iot.gateway.api.interfaces;

/**
 * Vertx上下文连接信息
 */
public interface VertxConnectionInfo {
    /**
     * 获取客户端ID
     *
     * @return 客户Id
     */
    String getClientId();

    /**
     * 获取用户名
     * @return 用户名称
     */
    String getUserName();

    /**
     * 获取客户端密码
     *
     * @return 获取客户端Password
     */
    String getPassWord();
}
