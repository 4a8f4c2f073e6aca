/*
 * Carries out a scene-triggered control on a device found by MAC, sending the event's parameters
 * to the device's IP. The result is published as a reply event with both MACs, the response code
 * and the data. If the response contains parameters, they are converted to a Parameter list and
 * submitted for the same device and child. An unknown MAC produces neither a control nor a reply.
 */
package com.syvinia.osgi.plugin.iot.device.device.listener.scene;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvinia.osgi.module.event.EventListener;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.DeviceManager;
import com.syvinia.osgi.plugin.iot.device.device.entity.DataParameter;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.Parameter;
import com.syvinia.osgi.plugin.iot.device.device.entity.control.DeviceControl;
import com.syvinia.osgi.plugin.iot.device.device.entity.control.DeviceControlResponse;
import com.syvinia.osgi.plugin.iot.device.device.event.scene.SceneTriggerControlEvent;
import com.syvinia.osgi.plugin.iot.device.device.event.scene.SceneTriggerControlReplyEvent;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;

import java.util.List;

import org.osgi.service.log.Logger;

@Component
public class SceneTriggerControlEventListener implements EventListener<SceneTriggerControlEvent> {

	@Log("Device")
	private Logger logger;

	@Requires
	private DeviceRepository repository;

	@Requires
	private DeviceManager manager;

	@Requires
	private EventPublisher publisher;

	public String filter() {
		return null;
	}

	public Class<SceneTriggerControlEvent> forEvent() {
		return SceneTriggerControlEvent.class;
	}

	private Gson gson = new Gson();

	@Override
	public void onEvent(SceneTriggerControlEvent event) {
		logger.debug("收到设备操作事件 {}", event);
		DeviceInfo info = repository.get(event.getDeviceMac());
		if (info != null) {
			DeviceControl control = new DeviceControl();
			control.setDeviceId(info.getDeviceId());
			control.setChildDeviceId(event.getChildDeviceMac());
			// Full parameters are passed through the DataParameter constructor, whereas the query
			// listener sets only parameter codes.
			control.setData(new DataParameter(event.getParams()));
			DeviceControlResponse response = manager.control(info.getDeviceIp(), control);
			SceneTriggerControlReplyEvent reply = new SceneTriggerControlReplyEvent();
			reply.setDeviceMac(event.getDeviceMac());
			reply.setChildDeviceMac(event.getChildDeviceMac());
			// A null response code becomes 0. For example, null gives 0, while 5 stays 5.
			reply.setRespCode(response.getRespCode() == null ? 0 : response.getRespCode());
			reply.setData(response.getData());
			// The reply is published before the submit call, so it is already out if submission
			// throws.
			publisher.publish(reply);
			// Submission is skipped when the response has no data or the data has no params.
			if (response.getData() != null && response.getData().getParams() != null) {
				// The JSON round trip turns whatever element type getParams holds into Parameter
				// objects with matching field names. The anonymous TypeToken keeps the
				// List<Parameter> generic type for Gson.
				manager.submit(event.getDeviceMac(), event.getChildDeviceMac(), gson.fromJson(gson.toJson(response.getData().getParams()),
					new TypeToken<List<Parameter>>() {
					}
				.getType()));
			}
		}
	}
}
