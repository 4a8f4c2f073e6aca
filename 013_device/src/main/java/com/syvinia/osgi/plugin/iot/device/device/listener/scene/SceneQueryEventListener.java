/*
 * Serves a scene's request for device parameter values. It finds the device by MAC and queries it
 * at its IP for the requested parameter codes. It answers with a reply event that echoes both MACs
 * and carries the response code and data. When the MAC is not in the repository, nothing is
 * queried and no reply is published.
 */
package com.syvinia.osgi.plugin.iot.device.device.listener.scene;

import com.syvinia.osgi.module.event.EventListener;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.DeviceManager;
import com.syvinia.osgi.plugin.iot.device.device.entity.DataParameter;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.control.DeviceControl;
import com.syvinia.osgi.plugin.iot.device.device.entity.control.DeviceControlResponse;
import com.syvinia.osgi.plugin.iot.device.device.event.scene.SceneQueryEvent;
import com.syvinia.osgi.plugin.iot.device.device.event.scene.SceneQueryReplyEvent;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;

import java.util.Arrays;

import org.osgi.service.log.Logger;

@Component
public class SceneQueryEventListener implements EventListener<SceneQueryEvent> {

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

	public Class<SceneQueryEvent> forEvent() {
		return SceneQueryEvent.class;
	}

	@Override
	public void onEvent(SceneQueryEvent event) {
		logger.debug("收到情景模式设备参数查询事件 {}", event);
		DeviceInfo info = repository.get(event.getDeviceMac());
		// Unlike the AP wifi listener, which answers an unknown MAC with -1, an unknown MAC here
		// gets no reply at all.
		if (info != null) {
			DeviceControl control = new DeviceControl();
			// The control addresses the parent by its stored device id, but the child is addressed
			// by the MAC taken from the event as is.
			control.setDeviceId(info.getDeviceId());
			control.setChildDeviceId(event.getChildDeviceMac());
			// An empty DataParameter is filled with codes only, because a query asks for values
			// rather than sending them.
			control.setData(new DataParameter());
			control.getData().setParamCodes(event.getParams());
			DeviceControlResponse response = manager.query(info.getDeviceIp(), control);
			SceneQueryReplyEvent reply = new SceneQueryReplyEvent();
			reply.setDeviceMac(event.getDeviceMac());
			reply.setChildDeviceMac(event.getChildDeviceMac());
			// A null response code is reported as 0. For example, null gives 0, while 3 stays 3.
			reply.setRespCode(response.getRespCode() == null ? 0 : response.getRespCode());
			reply.setData(response.getData());
			logger.debug("发布情景模式设备参数参数结果返回事件 {} {}", Arrays.toString(reply.topic()), reply);
			publisher.publish(reply);
		}
	}
}
