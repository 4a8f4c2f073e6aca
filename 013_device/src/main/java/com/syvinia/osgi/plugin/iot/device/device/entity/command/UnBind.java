/*
 * Lombok data holder naming a device and the child device to detach from it, buildable or settable
 * field by field.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.command;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 取消绑定数据.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class UnBind {
    private String deviceId;
    private String childDeviceId;
}
