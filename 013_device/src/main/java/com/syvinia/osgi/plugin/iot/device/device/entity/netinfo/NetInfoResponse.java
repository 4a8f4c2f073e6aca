/*
 * Lombok-generated accessors carry a network info reply's integer result code and text.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.netinfo;

import lombok.Data;

/**
 * 网络信息响应
 */
@Data
public class NetInfoResponse {
    private int respCode;
    private String respCont;
}
