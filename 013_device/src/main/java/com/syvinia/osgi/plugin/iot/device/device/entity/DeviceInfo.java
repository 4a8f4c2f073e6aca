/*
 * Serializable device record with a parameter cache keyed by paramCode. addAllParam writes each
 * parameter under its code, so the newest value per code replaces the older one, and getParam
 * reads back from that map.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Data;

/**
 * 设备信息，time 为最后上报时间，-1 表示离线
 */
@Data
public class DeviceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private String deviceMac;
    private String deviceType;
    private String deviceIp;
    private long time;
    /**
     * Insertion order is kept, and a child id added twice is stored once.
     */
    private Set<String> children = new LinkedHashSet<>();
    /**
     * 参数缓存：paramCode 对应最后一次上报的参数
     */
    private Map<String, Parameter> params = new HashMap<>();

    /**
     * A later parameter with the same code replaces the earlier one, even within the same list.
     */
    public void addAllParam(List<Parameter> parameters) {
        for (Parameter parameter : parameters) {
            params.put(parameter.getParamCode(), parameter);
        }
    }

    public Parameter getParam(String paramCode) {
        // Null when no parameter with that code has been stored.
        return params.get(paramCode);
    }
}
