package com.syvinia.iot.gateway.api.interfaces;

import com.syvinia.iot.gateway.api.interfaces.entry.HardwareInfo;

/**
 * 网关产品信息
 */
public interface GatewayInfo {

    /**
     * 公网
     * @return
     */
    String getPublicInetAddressName();

    /**
     * 序列号
     * @return
     */
    String getSerialNumber();

    /**
     * CA卡号
     * @return
     */
    String getCACardNumber();

    /**
     * 固件版本
     * @return
     */
    String getFirmwareVersion();

    /**
     * 是否为最新版本
     */
    boolean isLastVersion();

    /**
     * 硬件信息
     * @return
     */
    HardwareInfo getHardwareInfo();

    /**
     * 内部存储路径
     * @return
     */
    String getInternalStoragePath();

    /**
     * 外部存储路径
     * @return
     */
    String getExternalStoragePath();

    /**
     * 内部存储空间
     * @return
     */
    long getInternalStorageSpace();

    /**
     * 外部存储空间
     * @return
     */
    long getExternalStorageSpace();
}
