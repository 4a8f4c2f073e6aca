/*
 * Subscribes to AP offline events and, for each one, fetches the stored device record, keying the
 * repository lookup by the event's device id.
 */
package com.syvinia.osgi.plugin.iot.device.device.listener.ap;

import com.google.gson.Gson;
import com.syvinia.osgi.module.event.EventListener;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.event.ap.ApOffLineEvent;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;

import org.osgi.service.log.Logger;

@Component
public class ApOffLineEventListener implements EventListener<ApOffLineEvent> {
	@Requires
	private DeviceRepository repository;

	@Requires
	private EventPublisher publisher;

	@Log("Device")
	private Logger logger;

	public String filter() {
		return null;
	}

	/**
	 * The returned class binds this listener to ApOffLineEvent, and it must agree with the
	 * listener's type parameter.
	 */
	public Class<ApOffLineEvent> forEvent() {
		return ApOffLineEvent.class;
	}

	private Gson gson = new Gson();

	@Override
	public void onEvent(ApOffLineEvent event) {
		// This lookup uses the device id, whereas the AP wifi and scene listeners pass a MAC to
		// the same get method.
		DeviceInfo info = repository.get(event.getDeviceId());
	}

}
