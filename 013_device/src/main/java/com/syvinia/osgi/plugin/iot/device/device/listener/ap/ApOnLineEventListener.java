/*
 * When an AP comes online, announces it on the outgoing queue and reports the Wi-Fi networks it
 * carries. onEvent resolves the device from the repository and then publishes a networking.status
 * message that marks its MAC online. It then asks DeviceManager for the device's configuration by
 * IP and publishes a networking.wifi message listing each radio's SSID and password. Both messages
 * go out as QueueMessageActionEvent through the shared EventPublisher and are logged as JSON at
 * debug level.
 */
package com.syvinia.osgi.plugin.iot.device.device.listener.ap;

import com.google.gson.Gson;
import com.syvinia.osgi.module.event.EventListener;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.DeviceManager;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.ConfigInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.ConfigInfoConfiguration;
import com.syvinia.osgi.plugin.iot.device.device.entity.wifi.WifiInfo;
import com.syvinia.osgi.plugin.iot.device.device.event.ap.ApOnLineEvent;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueActionMessage;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessageActionEvent;

import java.util.LinkedList;
import java.util.List;

import org.osgi.service.log.Logger;

@Component
public class ApOnLineEventListener implements EventListener<ApOnLineEvent> {
    @Log("Device")
    private Logger logger;
    @Requires
    private DeviceManager deviceManager;
    @Requires
    private DeviceRepository repository;
    @Requires
    private EventPublisher publisher;

    public String filter() {
        return null;
    }

    public Class<ApOnLineEvent> forEvent() {
        return ApOnLineEvent.class;
    }

    private Gson gson = new Gson();

    @Override
    public void onEvent(ApOnLineEvent onLineEvent) {
        DeviceInfo deviceInfo = repository.get(onLineEvent.getDeviceId());
        // An unknown device id produces neither message.
        if (deviceInfo != null) {
            onLine(deviceInfo);
            publishWifi(deviceInfo);
        }
    }

    private void onLine(DeviceInfo deviceInfo) {
        QueueActionMessage message = new QueueActionMessage();
        // The message id is the current time in milliseconds, read separately from the time field
        // below, so the two values can differ by a few ms.
        message.setMessageId(System.currentTimeMillis());
        message.setAction("networking.status");
        message.setCode(0);
        message.singleton("mac", deviceInfo.getDeviceMac());
        message.singleton("time", System.currentTimeMillis());
        // The online flag is 1 here; this listener never sends 0.
        message.singleton("online", 1);
        publisher.publish(new QueueMessageActionEvent(message));
        logger.debug("发布AP上线事件 {}", gson.toJson(message));
    }

    private void publishWifi(DeviceInfo deviceInfo) {
        // This runs only after the status message is already published, so an exception here
        // leaves the online status sent with no Wi-Fi report.
        ConfigInfo configInfo = deviceManager.configInfo(deviceInfo.getDeviceIp());
        List<WifiInfo> entities = new LinkedList<>();
        // Each configuration becomes one WifiInfo in the order returned; an empty list still
        // publishes a message with no entities.
        for (ConfigInfoConfiguration e : configInfo.getData().getConfigurations()) {
            WifiInfo entity = new WifiInfo();
            entity.setRadio(e.getRadio());
            entity.setSsid(e.getSSID());
            entity.setPassword(e.getPwd());
            entities.add(entity);
        }
        QueueActionMessage message = new QueueActionMessage();
        message.singleton("deviceMac", deviceInfo.getDeviceMac());
        message.singleton("entities", entities);
        // Unlike the status message, this one sets no message id or code.
        message.setAction("networking.wifi");
        publisher.publish(new QueueMessageActionEvent(message));
        logger.debug("提交AP所属Wifi信息 {}", gson.toJson(message));
    }
}
