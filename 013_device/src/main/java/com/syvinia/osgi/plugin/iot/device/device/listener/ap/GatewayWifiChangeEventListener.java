/*
 * Reacts to a gateway wifi change by reading the gateway's WLAN settings as JSON and picking one
 * low-band and one high-band entry. A low-band entry with the fixed excluded SSID is never picked.
 * Each stored device whose type is in the configured AP type list is synchronized with that pair.
 * The AP's resulting radio configuration is then read back and published as a networking.publish
 * action keyed by the AP's MAC.
 */
package com.syvinia.osgi.plugin.iot.device.device.listener.ap;

import com.gcable.service.gateway.UGatewayWLan;
import com.google.gson.Gson;
import com.syvinia.osgi.module.event.EventListener;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.DefaultConf;
import com.syvinia.osgi.plugin.iot.device.device.DeviceManager;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.ConfigInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.ConfigInfoConfiguration;
import com.syvinia.osgi.plugin.iot.device.device.entity.wifi.WifiInfo;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;
import com.syvinia.osgi.plugin.iot.entity.event.wifi.GatewayWifiChangeEvent;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueActionMessage;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessageActionEvent;
import com.syvinia.osgi.plugin.iot.entity.uapi.wifi.SingleWifiSettingView;
import com.syvinia.osgi.plugin.iot.entity.uapi.wifi.WifiSettingView;

import java.util.LinkedList;
import java.util.List;

import org.osgi.service.log.Logger;

/**
 * 网关WIFI更改事件监听
 */
@Component
public class GatewayWifiChangeEventListener implements EventListener<GatewayWifiChangeEvent> {

	@Reference
	private UGatewayWLan uGatewayWLan;

	@Requires
	private DefaultConf defaultConf;

	@Requires
	private DeviceRepository deviceRepository;

	@Requires
	private DeviceManager deviceManager;

	@Requires
	private EventPublisher publisher;

	@Log("Device")
	private Logger logger;

	public String filter() {
		return null;
	}

	public Class<GatewayWifiChangeEvent> forEvent() {
		return GatewayWifiChangeEvent.class;
	}

	private Gson gson = new Gson();

	@Override
	public void onEvent(GatewayWifiChangeEvent event) {
		logger.debug("收到网关WIFI更改事件");
		WifiSettingView settingView = gson.fromJson(uGatewayWLan.getWifiSetting(), WifiSettingView.class);
		// Either variable stays null when no entry qualifies, and is passed to
		// synchronizeWifiSetting as null.
		SingleWifiSettingView single = null, highg = null;
		// When several entries qualify, the last one wins for each band. A single entry carrying
		// both LOWG and HIGHG fills both variables.
		for (SingleWifiSettingView view : settingView.getWifiParam()) {
			if (view.getLOWG() != null && !view.getLOWG().getSSID().equals("CMCC-QLINK")) {
				single = view;
			}
			if (view.getHIGHG() != null) {
				highg = view;
			}
		}
		// Devices whose type is not in the AP type list are neither synchronized nor published.
		// Every AP receives the same pair of settings.
		for (DeviceInfo info : deviceRepository.all()) {
			if (defaultConf.getApType().contains(info.getDeviceType())) {
				deviceRepository.synchronizeWifiSetting(info, single, highg);
				// This runs after synchronizeWifiSetting returns for the same device, so the
				// configuration it reads is taken after the sync call.
				publishWifi(info);
			}
		}
	}

	/**
	 * Reads the AP's configuration over its IP and builds one WifiInfo per configuration entry,
	 * copying radio, SSID and password. The list is published as an action message keyed by the
	 * AP's MAC.
	 */
	private void publishWifi(DeviceInfo info) {
		ConfigInfo configInfo = deviceManager.configInfo(info.getDeviceIp());
		List<WifiInfo> entities = new LinkedList<>();
		// An AP reporting no configurations still yields a message, with an empty entity list.
		for (ConfigInfoConfiguration configuration : configInfo.getData().getConfigurations()) {
			WifiInfo entity = new WifiInfo();
			entity.setRadio(configuration.getRadio());
			entity.setSsid(configuration.getSSID());
			entity.setPassword(configuration.getPwd());
			entities.add(entity);
		}
		QueueActionMessage message = new QueueActionMessage();
		message.singleton("deviceMac", info.getDeviceMac());
		message.singleton("entities", entities);
		message.setAction("networking.publish");
		publisher.publish(new QueueMessageActionEvent(message));
		logger.debug("提交AP所属Wifi信息 {}", gson.toJson(message));
	}
}
