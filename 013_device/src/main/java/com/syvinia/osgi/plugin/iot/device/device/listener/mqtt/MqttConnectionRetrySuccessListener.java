/*
 * After the MQTT connection is re-established, re-marks stored devices online. A device is skipped
 * entirely when its time is -1. Otherwise the parent is marked online with a null child, followed
 * by each listed child. Devices of a configured AP type also trigger an ApOnLineEvent carrying
 * their device id.
 */
package com.syvinia.osgi.plugin.iot.device.device.listener.mqtt;

import com.syvinia.osgi.module.event.EventListener;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.plugin.iot.device.DefaultConf;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.event.ap.ApOnLineEvent;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;
import com.syvinia.osgi.plugin.iot.entity.event.MqttConnectionRetrySuccess;

/**
 * Mqtt重连成功事件消息
 */
@Component
public class MqttConnectionRetrySuccessListener implements EventListener<MqttConnectionRetrySuccess> {

	@Requires
	private DeviceRepository repository;
	@Requires
	private DefaultConf conf;

	@Requires
	private EventPublisher publisher;

	public String filter() {
		return null;
	}

	public Class<MqttConnectionRetrySuccess> forEvent() {
		return MqttConnectionRetrySuccess.class;
	}

	@Override
	public void onEvent(MqttConnectionRetrySuccess event) {
		for (DeviceInfo deviceInfo : repository.all()) {
			if (deviceInfo.getTime() != -1) {
				// The null child marks the parent itself. Children reuse the same parent record
				// with their own id.
				repository.onLine(deviceInfo, null);
				if (deviceInfo.getChildren() != null) {
					for (String child : deviceInfo.getChildren()) {
						repository.onLine(deviceInfo, child);
					}
				}
				// Only AP-type devices produce an ApOnLineEvent, after they and their children
				// have been marked online.
				if (conf.getApType().contains(deviceInfo.getDeviceType())) {
					ApOnLineEvent onLineEvent = new ApOnLineEvent();
					onLineEvent.setDeviceId(deviceInfo.getDeviceId());
					publisher.publish(onLineEvent);
				}
			}
		}
	}
}
