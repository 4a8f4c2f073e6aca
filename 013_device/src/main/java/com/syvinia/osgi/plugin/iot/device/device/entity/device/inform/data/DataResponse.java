/*
 * Acknowledgement holding only a numeric response code.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.data;

import lombok.Data;

/**
 * 设备参数通知响应
 */
@Data
public class DataResponse {
    private Integer respCode;
}
