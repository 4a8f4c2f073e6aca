package com.syvinia.iot.gateway.api.interfaces;

/**
 * 网关操作接口
 */
public interface GatewayOption {

    /**
     * 重启网关
     */
    public void reboot();
}
