package com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.heartbeat;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 网关上报心跳包响应数据
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HeartbeatResponse {
    /** 结果代码 */
    private Integer respCode = 1;
}
