/*
 * Handles a request to switch an AP's 2.4G and 5G radios, looked up in the repository by MAC. An
 * unknown MAC gets a reply with code -1. For a known AP, each band with a nonzero status gets a
 * switch command. The AP's configuration is then read back, and the actual enable flag of each
 * band is reported in a reply built from a copy of the event.
 */
package com.syvinia.osgi.plugin.iot.device.device.listener.ap;

import com.syvinia.osgi.module.event.EventListener;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.plugin.iot.device.device.DeviceManager;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.ConfigInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.ConfigInfoRadio;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.WiFiSwitch;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.WifiSwitchData;
import com.syvinia.osgi.plugin.iot.device.device.event.ap.ApChangeWifiEvent;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessage;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessageEventResult;

@Component
public class ApChangeWifiEventListener implements EventListener<ApChangeWifiEvent> {

	@Requires
	private DeviceRepository repository;

	@Requires
	private DeviceManager manager;

	@Requires
	private EventPublisher publisher;

	public String filter() {
		return null;
	}

	public Class<ApChangeWifiEvent> forEvent() {
		return ApChangeWifiEvent.class;
	}

	@Override
	public void onEvent(ApChangeWifiEvent event) {
		DeviceInfo info = repository.get(event.getMac());
		// an unknown AP is answered with code -1
		if (info == null) {
			QueueMessage message = event.copy();
			message.setCode(-1);
			message.singleton("mac", event.getMac());
			publisher.publish(new QueueMessageEventResult(message));
			return;
		}
		// A status of 0 leaves the 2.4G radio alone. A status of 2 sends Enable 0, and any other
		// nonzero value sends Enable 1; for example, status 1 sends Enable 1.
		if (event.getWifi24Status() != 0) {
			WiFiSwitch wiFiSwitch = WiFiSwitch.builder().deviceId(event.getMac()).data(
					WifiSwitchData.builder().Enable(event.getWifi24Status() == 2 ? 0 : 1).Radio("2.4G").build()).build();
			manager.wifiSwitch(info.getDeviceIp(), wiFiSwitch);
		}
		// Same mapping as for 2.4G, applied to the 5G radio.
		if (event.getWifi50Status() != 0) {
			WiFiSwitch wiFiSwitch = WiFiSwitch.builder().deviceId(event.getMac()).data(
					WifiSwitchData.builder().Enable(event.getWifi50Status() == 2 ? 0 : 1).Radio("5G").build()).build();
			manager.wifiSwitch(info.getDeviceIp(), wiFiSwitch);
		}
		// The config is read after the switch commands, so the reply carries the flags the AP
		// reports, not the ones requested.
		ConfigInfo configInfo = manager.configInfo(info.getDeviceIp());
		// Both stay 0 when the AP lists no radio for that band.
		int g24 = 0;
		int g50 = 0;
		// Band names must match exactly. If a band is listed more than once, the last entry wins.
		for (ConfigInfoRadio infoRadio : configInfo.getData().getRadios()) {
			if (infoRadio.getRadio().equals("2.4G")) {
				g24 = infoRadio.getEnable();
				continue;
			}
			if (infoRadio.getRadio().equals("5G")) {
				g50 = infoRadio.getEnable();
			}
		}
		QueueMessage message = event.copy();
		message.singleton("wifi24Status",g24);
		message.singleton("wifi50Status",g50);
		message.singleton("mac", event.getMac());
		publisher.publish(new QueueMessageEventResult(message));
	}
}
