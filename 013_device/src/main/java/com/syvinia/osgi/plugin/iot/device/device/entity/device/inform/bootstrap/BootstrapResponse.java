package com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.bootstrap;

import lombok.Data;

/**
 * 网关启动响应数据
 */
@Data
public class BootstrapResponse {
    /** 结果代码 */
    private Integer respCode;
    /** 结果描述 */
    private String  respCont;
    /** 网关令牌 */
    private String  gwToken;
    /** 设备ID */
    private String  deviceId;
    /** 设备令牌 */
    private String  deviceToken;
    /** ANDLINK令牌 */
    private String  andlinkToken;
    /** ULINK令牌 */
    private String  ulinkToken;
}
