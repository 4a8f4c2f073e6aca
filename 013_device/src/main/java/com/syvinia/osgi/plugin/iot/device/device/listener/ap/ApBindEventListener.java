/*
 * After an AP bind event, reads the gateway's current Wi-Fi settings and pushes them to the bound
 * device. onEvent looks the device up by the event's id, then runs synchronizeWifiSetting followed
 * by netInfo. synchronizeWifiSetting sends the first qualifying HIGHG entry as a 5G WifiSync, and
 * netInfo sends the first qualifying LOWG entry as a NetInfo; both address the device by its
 * stored IP through DeviceManager. Each helper fetches and parses the gateway JSON on its own, so
 * the two pushes can see different settings if those change in between.
 */
package com.syvinia.osgi.plugin.iot.device.device.listener.ap;

import com.gcable.service.gateway.UGatewayWLan;
import com.google.gson.Gson;
import com.syvinia.osgi.module.event.EventListener;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.plugin.iot.device.device.DeviceManager;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.Configuration;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.Data;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.WifiSync;
import com.syvinia.osgi.plugin.iot.device.device.entity.netinfo.NetInfo;
import com.syvinia.osgi.plugin.iot.device.device.event.ap.ApBindEvent;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;
import com.syvinia.osgi.plugin.iot.entity.uapi.wifi.SingleWifiSettingView;
import com.syvinia.osgi.plugin.iot.entity.uapi.wifi.WifiSettingView;

/**
 * AP绑定事件监听处理
 * <p>
 * 这里绑定以后需要把网关的wifi信息同步给AP
 */
@Component
public class ApBindEventListener implements EventListener<ApBindEvent> {
    @Requires
    private DeviceRepository repository;
    @Requires
    private DeviceManager manager;
    @Reference
    private UGatewayWLan uGatewayWLan;

    public String filter() {
        return null;
    }

    public Class<ApBindEvent> forEvent() {
        return ApBindEvent.class;
    }

    /**
     * A single Gson instance parses the gateway JSON for both helpers.
     */
    private Gson gson = new Gson();

    @Override
    public void onEvent(ApBindEvent apBindEvent) {
        DeviceInfo deviceInfo = repository.get(apBindEvent.getDeviceId());
        // An id the repository does not know is dropped silently, and nothing is sent to any
        // device.
        if (deviceInfo != null) {
            synchronizeWifiSetting(deviceInfo);
            netInfo(deviceInfo);
        }
    }

    private void netInfo(DeviceInfo deviceInfo){
        WifiSettingView wifiSettingView = gson.fromJson(uGatewayWLan.getWifiSetting(), WifiSettingView.class);
        SingleWifiSettingView single = null;
        // Takes the first entry that has a LOWG block whose SSID differs from the literal; for
        // example, entries [LOWG "CMCC-QLINK", no LOWG, LOWG "Home"] select the third.
        for (SingleWifiSettingView e : wifiSettingView.getWifiParam()) {
            if (e.getLOWG() != null &&
                    !e.getLOWG().getSSID().equals("CMCC-QLINK")) {
                single = e;
                break;
            }
        }
        // With no qualifying entry, no network info is sent.
        if (single == null) {
            return;
        }
        NetInfo netInfo = new NetInfo();
        netInfo.setSSID(single.getLOWG().getSSID());
        netInfo.setPassword(single.getLOWG().getPassword());
        netInfo.setChannel(single.getLOWG().getChannel());
        // The encrypt field carries the gateway's auth type value unchanged.
        netInfo.setEncrypt(single.getLOWG().getAuthType());
        manager.netInfo(deviceInfo.getDeviceIp(), netInfo);
    }

    private void synchronizeWifiSetting(DeviceInfo deviceInfo) {
        WifiSettingView wifiSettingView = gson.fromJson(uGatewayWLan.getWifiSetting(), WifiSettingView.class);
        SingleWifiSettingView single = null;
        // Same selection as in netInfo but on the HIGHG block, so the 5G and LOWG pushes may come
        // from different entries.
        for (SingleWifiSettingView e : wifiSettingView.getWifiParam()) {
            if (e.getHIGHG() != null &&
                    !e.getHIGHG().getSSID().equals("CMCC-QLINK")) {
                single = e;
                break;
            }
        }
        if (single != null) {
            Configuration configuration = new Configuration();
            // Radio, index and enable are fixed values; only the SSID, password and advertisement
            // flag come from the gateway.
            configuration.setRadio("5G");
            configuration.setIndex(1);
            configuration.setEnable(1);
            configuration.setSSID(single.getHIGHG().getSSID());
            configuration.setPwd(single.getHIGHG().getPassword());
            // The beacon type is a string parsed to an integer, so "1" becomes 1; a non-numeric
            // value throws NumberFormatException out of onEvent, and netInfo then never runs.
            configuration.setSSIDAdvertisementEnabled(Integer.valueOf(single.getHIGHG().getBeconType()));
            // The payload wraps exactly one configuration and is tagged with the device id.
            manager.synchronizeWifiSetting(deviceInfo.getDeviceIp(), WifiSync
                    .builder()
                    .deviceId(deviceInfo.getDeviceId())
                    .data(Data.builder().build().addConfiguration(configuration))
                    .build());
        }
    }
}
