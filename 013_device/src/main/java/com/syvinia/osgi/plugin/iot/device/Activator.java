/*
 * At bundle start, re-announces stored devices that reported recently, then schedules a delayed
 * task that opens the gateway's default guide Wi-Fi channel. start first walks the repository and
 * passes each recent device, and each of its child IDs, to repository.onLine. It then registers a
 * non-permanent timed task whose timeCheck waits 30 seconds from start before execute calls
 * openWifi. openWifi reads the gateway Wi-Fi settings as JSON and looks for the CMCC-QLINK entry;
 * if it exists, it enables that entry on LOWG and turns its whitelist off. Any failure in that
 * path is logged rather than thrown.
 */
package com.syvinia.osgi.plugin.iot.device;

import com.gcable.service.gateway.UGatewayWLan;
import com.google.gson.Gson;
import com.syvinia.osgi.module.inject.ApplicationBundleActivator;
import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.inject.interfaces.ApplicationContextStartCallback;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;
import com.syvinia.osgi.plugin.iot.entity.uapi.wifi.SingleWifiSettingView;
import com.syvinia.osgi.plugin.iot.entity.uapi.wifi.WifiSettingView;
import com.syvinia.osgi.plugin.iot.timed.task.api.TimedTaskEvent;
import com.syvinia.osgi.plugin.iot.timed.task.api.TimedTaskManager;

import org.osgi.framework.BundleContext;
import org.osgi.service.log.Logger;

/**
 * 设备模块
 * <p>
 * 启动时恢复最近在线的子设备 {@link DeviceInfo}，并在延时后通过 {@link UGatewayWLan} 打开默认引导上网通道<br/>
 */
@Component
public class Activator extends ApplicationBundleActivator implements ApplicationContextStartCallback {

    @Log("Device")
    private Logger            logger;
    @Requires
    private DeviceRepository  repository;
    @Reference
    private TimedTaskManager  taskManager;
    @Reference
    private UGatewayWLan      uGatewayWLan;
    private Gson              gson = new Gson();

    @Override
    public void start(final ApplicationContext applicationContext, BundleContext bundleContext) {
        this.deviceOnLineRetry();

        logger.debug("智能家居启动完成");

        // Captured once before registration, so every timeCheck measures from the same start
        // point: with startTime 1,000,000, a time of 1,029,999 fails and 1,030,000 passes.
        final long startTime = System.currentTimeMillis();
        this.taskManager.register(new TimedTaskEvent() {
            @Override
            public void execute() {
                openWifi();
            }

            @Override
            public boolean permanent() {
                return false;
            }

            @Override
            public boolean timeCheck(long time) {
                return time - startTime >= 30000L;
            }
        });
    }

    /**
     * The device itself goes to onLine with a null child ID, then once per listed child ID. A time
     * of -1 is skipped outright; otherwise a device reported 100 s ago passes (100,000 ≤ 180,000
     * ms) while one reported 181 s ago does not.
     */
    private void deviceOnLineRetry() {
        for (DeviceInfo deviceInfo : this.repository.all()) {
            // 仅恢复 180 秒内有过上报的设备
            if (deviceInfo.getTime() != -1 && System.currentTimeMillis() - deviceInfo.getTime() <= 180000L) {
                this.repository.onLine(deviceInfo, null);
                if (deviceInfo.getChildren() != null) {
                    for (String childrenID : deviceInfo.getChildren()) {
                        this.repository.onLine(deviceInfo, childrenID);
                    }
                }
            }
        }
    }

    private void openWifi() {
        try {
            String wifiSettingStr = this.uGatewayWLan.getWifiSetting();
            logger.debug("获取Wifi配置信息 {}", wifiSettingStr);
            // The JSON text comes from the gateway and is parsed into views. Only entries with a
            // LOWG section are considered below, looking for the guide SSID CMCC-QLINK.
            WifiSettingView wifiSettingView = this.gson.fromJson(wifiSettingStr, WifiSettingView.class);
            SingleWifiSettingView qlinkWifi = null;
            // The first LOWG entry named CMCC-QLINK wins; later matches are ignored because of the
            // break.
            for (SingleWifiSettingView wifiParam : wifiSettingView.getWifiParam()) {
                if (wifiParam.getLOWG() != null) {
                    if (wifiParam.getLOWG().getSSID().equals("CMCC-QLINK")) {
                        qlinkWifi = wifiParam;
                        break;
                    }
                }
            }

            if (qlinkWifi != null) {
                // When the guide entry is found, the CMCC-QLINK channel on LOWG is set with "1",
                // and the remaining fields are passed as empty strings.
                this.uGatewayWLan.setWifiSetting("LOWG", "CMCC-QLINK", "1", "", "", "", "", "", "", "");
                logger.debug("默认引导上网通道打开成功");
                // The boolean from enableWifiWhiteList only decides whether success or failure is
                // logged; nothing else depends on it.
                logger.debug(String.format("白名单关闭 %s", this.uGatewayWLan.enableWifiWhiteList("CMCC-QLINK", false) ? "成功" : "失败"));
            } else {
                logger.debug("默认上网引导通道 CMCC-QLINK 不存在");
            }
        } catch (Exception e) {
            // Any exception from reading, parsing or writing the settings stops here, so the timed
            // task never sees it.
            e.printStackTrace();
            logger.error("默认引导上网通道检测失败", e);
        }
    }
}
