package com.syvinia.osgi.plugin.iot.device.device.entity.ap;

import java.util.List;

import lombok.Data;

/**
 * 配置信息 响应体对象
 */
@Data
public class ConfigInfoData {
    private String hardwareVersion;
    private String softwareVersion;
    private String UpTime;
    /**
     * Int fields hold 0 when no value was given.
     */
    private int MacFilterEnable;
    private int MacFilterPolicy;
    private String MacFilterEntries;
    private int LEDOnOff;
    private int RoamingSwitch;
    private String SyncCode;

    /**
     * Per-radio settings, kept apart from the per-SSID entries below.
     */
    private List<ConfigInfoRadio> Radios;
    /**
     * Per-SSID entries as the AP reports them (its flag is SSIDAdvertisementEnable).
     */
    private List<ConfigInfoConfiguration> Configurations;
}
