/*
 * Opens the LOWG wifi for the given SSID and schedules it to close again after fifteen minutes. It
 * then normalises the device MAC with colons, adds it to that SSID's whitelist and replies with
 * the result of the add. The scheduled task's name is shared with CloseDefaultWifiListener, which
 * removes the task when that wifi is closed before the timer runs out.
 */
package com.syvinia.iot.plugin.gateway.info.listener.wifi;

import com.syvinia.iot.gateway.api.interfaces.GatewayWlan;
import com.syvinia.iot.gateway.api.interfaces.entry.wlan.WifiType;
import com.syvinia.iot.include.helper.MacAddressHelper;
import com.syvinia.iot.include.helper.task.ExecutorServices;
import com.syvinia.iot.include.helper.task.defaults.TimingTimedTask;
import com.syvinia.iot.plugin.gateway.info.event.wifi.AddWhiteListEvent;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.event.EventPublisher;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventListener;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;

import org.osgi.service.log.Logger;

@Component
public class AddWhiteListEventListener implements EventListener<AddWhiteListEvent> {
    @Log("Gateway-Info")
    private Logger logger;

    @Requires
    private GatewayWlan gatewayWlan;
    @Requires
    private EventPublisher publisher;
    @Requires
    private MacAddressHelper macAddressHelper;
    @Requires
    private ExecutorServices executorServices;

    public String[] topic() {
        return new AddWhiteListEvent().topic();
    }

    @Override
    public void handleEvent(final AddWhiteListEvent event) {
        gatewayWlan.openWifi(WifiType.LOWG, event.getSsid());
        //15分钟后执行关闭
        executorServices.register(new TimingTimedTask("close-default-wifi-" + event.getSsid(), new Runnable() {
            @Override
            public void run() {
                gatewayWlan.closeWifi(WifiType.LOWG, event.getSsid());
            }
        }, 1000L * 60 * 15));


        // addColon turns the incoming device MAC into the form passed to addWifiWhiteList, and the
        // debug log below records both forms.
        String mac = macAddressHelper.addColon(event.getDeviceMac());

        logger.debug("添加白名单 ssid: {} 原始mac地址: {} 更改mac地址为: {}", event.getSsid(), event.getDeviceMac(), mac);
        // The success flag is the boolean returned by addWifiWhiteList. The wifi stays open and
        // the close task stays registered even when that result is false.
        publisher.publish(event.copy().success(gatewayWlan.addWifiWhiteList(event.getSsid(), mac)).reply());
    }

    @Override
    public void exception(Exception e, AddWhiteListEvent event) {
        logger.error("白名单添加失败 事件对象: {}", event, e);
        publisher.publish(event.copy().message("白名单添加失败 %s", e.getMessage()).fail().reply());
    }

    @Override
    public Class<AddWhiteListEvent> forType() {
        return AddWhiteListEvent.class;
    }
}
