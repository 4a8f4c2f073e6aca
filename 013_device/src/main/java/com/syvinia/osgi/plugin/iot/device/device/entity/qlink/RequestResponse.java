/*
 * Join reply whose respCode starts at 1 unless set otherwise.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.qlink;

import lombok.Data;

/**
 * 入网请求响应
 */
@Data
public class RequestResponse {
    private Integer respCode = 1;
}
