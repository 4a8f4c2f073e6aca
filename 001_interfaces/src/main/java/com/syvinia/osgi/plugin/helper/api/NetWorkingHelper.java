package com.syvinia.osgi.plugin.helper.api;

import java.net.InetAddress;

/**
 * 网络帮助服务
 */
public interface NetWorkingHelper {

    /**
     * 公网网卡地址
     *
     * @return
     */
    InetAddress getPublicInetAddress();
}
