package com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.query;

import com.syvinia.osgi.plugin.iot.device.device.entity.Parameter;
import lombok.Data;

import java.util.List;

/**
 * 读取终端参数
 */
@Data
public class Query {
    /** 网关MAC */
    private String deviceMac;

    /** 子设备MAC */
    private String childDeviceMac;

    /** 设备类型 */
    private String deviceType;

    /** 要读取的参数列表 */
    private List<Parameter> paramCodes;
}
