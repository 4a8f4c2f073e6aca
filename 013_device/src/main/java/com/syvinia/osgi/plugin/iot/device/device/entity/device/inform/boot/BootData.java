/*
 * Lombok data holder for the identity and setup values sent in a device's boot report.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.boot;

import lombok.Data;

@Data
public class BootData {
    private String deviceVendor;
    private String deviceModel;
    private String deviceSn;
    private String apUplinkType;
    private Integer radio5;
    private String user_key;
    private String SyncCode;
}
