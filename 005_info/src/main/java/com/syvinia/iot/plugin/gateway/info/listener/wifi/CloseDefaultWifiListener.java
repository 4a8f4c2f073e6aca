/*
 * Closes the LOWG wifi for the event's SSID and removes the pending auto-close task that
 * AddWhiteListEventListener registered under the same name. It publishes no reply, on success or
 * on failure, and only logs.
 */
package com.syvinia.iot.plugin.gateway.info.listener.wifi;

import com.syvinia.iot.gateway.api.interfaces.GatewayWlan;
import com.syvinia.iot.gateway.api.interfaces.entry.wlan.WifiType;
import com.syvinia.iot.include.entity.listener.EventListenerAdapter;
import com.syvinia.iot.include.helper.task.ExecutorServices;
import com.syvinia.iot.plugin.gateway.info.event.wifi.CloseDefaultWifiEvent;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;

import org.osgi.service.log.Logger;

@Component
public class CloseDefaultWifiListener extends EventListenerAdapter<CloseDefaultWifiEvent> {
    @Requires
    private GatewayWlan wlan;
    @Requires
    private ExecutorServices executorServices;
    @Log("Gateway-Info")
    private Logger logger;

    @Override
    public void handleEvent(CloseDefaultWifiEvent closeDefaultWifiEvent) {
        wlan.closeWifi(WifiType.LOWG, closeDefaultWifiEvent.getSsid());
        // Removing the "close-default-wifi-" plus SSID task after closing stops the fifteen-minute
        // timer from closing the same wifi again later. If closeWifi throws, this line is not
        // reached and the task stays registered.
        executorServices.remove("close-default-wifi-" + closeDefaultWifiEvent.getSsid());
        logger.debug("Wifi {} 关闭成功", closeDefaultWifiEvent.getSsid());
    }

    @Override
    public void exception(Exception e, CloseDefaultWifiEvent closeDefaultWifiEvent) {
        logger.error("Wifi {} 关闭失败", closeDefaultWifiEvent.getSsid(), e);
    }

    @Override
    public Class<CloseDefaultWifiEvent> forType() {
        return CloseDefaultWifiEvent.class;
    }
}
