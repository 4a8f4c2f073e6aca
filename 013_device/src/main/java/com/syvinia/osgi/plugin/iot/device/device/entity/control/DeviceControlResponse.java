/*
 * Response with a numeric code, a text content and parameter data, all three fields marked @Expose
 * for Gson.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.control;

import com.google.gson.annotations.Expose;
import com.syvinia.osgi.plugin.iot.device.device.entity.DataParameter;

import lombok.Data;

/**
 * 设备控制/查询响应
 */
@Data
public class DeviceControlResponse {
    @Expose
    private Integer respCode;
    @Expose
    private String respCont;
    @Expose
    private DataParameter data;
}
