/*
 * Stores DeviceInfo records keyed by device id, at the path set in DefaultConf, and handles device
 * lifecycle requests that arrive as JSON in CoAP exchanges. bootstrap creates or refreshes a
 * record, and onLine and offLine update its last-seen time and publish queue events. A device type
 * listed in conf.getApType() gets "networking.status" messages, while any other type gets
 * "iot-home-*" messages. The time field holds a last-seen value in milliseconds, or -1 once the
 * device is offline, and DeviceCheckTimedTaskEvent reads it. Binding, unbinding, queries and Wi-Fi
 * settings copied from the gateway's WLAN service are all sent to the device through DeviceManager
 * at the record's IP address.
 */
package com.syvinia.osgi.plugin.iot.device.device.repository;

import com.gcable.service.gateway.UGatewayWLan;
import com.google.gson.Gson;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.file.repository.DataFileRepository;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.inject.utils.StringUtils;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.DefaultConf;
import com.syvinia.osgi.plugin.iot.device.device.DeviceManager;
import com.syvinia.osgi.plugin.iot.device.device.entity.DataParameter;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.Parameter;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.ConfigInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.ConfigInfoConfiguration;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.Configuration;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.Data;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.WifiSync;
import com.syvinia.osgi.plugin.iot.device.device.entity.command.UnBind;
import com.syvinia.osgi.plugin.iot.device.device.entity.control.DeviceControl;
import com.syvinia.osgi.plugin.iot.device.device.entity.control.DeviceControlResponse;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.boot.Boot;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.boot.BootResponse;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.bootstrap.Bootstrap;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.bootstrap.BootstrapResponse;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.offline.DeviceOffLine;
import com.syvinia.osgi.plugin.iot.device.device.entity.netinfo.NetInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.wifi.WifiInfo;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueActionMessage;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessageActionEvent;
import com.syvinia.osgi.plugin.iot.entity.uapi.wifi.SingleWifiSettingView;
import com.syvinia.osgi.plugin.iot.entity.uapi.wifi.WifiSettingView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.californium.core.server.resources.CoapExchange;
import org.osgi.service.log.Logger;

@Component
public class DeviceRepository extends DataFileRepository<String, DeviceInfo> {
    @Log("Device")
    private Logger logger;
    @Requires
    private DefaultConf conf;
    @Requires
    private EventPublisher publisher;

    @Requires
    private DeviceManager deviceManager;

    @Reference
    private UGatewayWLan uGatewayWLan;

    @Override
    protected String getSavePath() {
        return conf.getDeviceInfoSavePath();
    }

    /**
     * Stores the record under its device id. bootstrap and onLine set the id equal to the MAC for
     * the records they create, so the id and the MAC match for those records.
     */
    public void put(DeviceInfo deviceInfo) {
        put(deviceInfo.getDeviceId(), deviceInfo);
    }

    public void putOnly(DeviceInfo deviceInfo) {
        putOnly(deviceInfo.getDeviceId(),deviceInfo);
    }

    /**
     * One Gson instance parses both the request bodies and the gateway's Wi-Fi setting JSON.
     */
    private Gson gson = new Gson();

    /**
     * Sends fixed tokens back to the device and uses the device MAC as its id. It creates a new
     * record for an unknown MAC or refreshes the time and source IP of a known one, and stores the
     * record either way.
     */
    public BootstrapResponse bootstrap(CoapExchange exchange) {
        Bootstrap bootstrap = gson.fromJson(exchange.getRequestText(), Bootstrap.class);
        BootstrapResponse response = new BootstrapResponse();
        response.setDeviceToken("0000000000000000");
        response.setGwToken("0000000000000000");
        response.setAndlinkToken("0000000000000000");
        response.setDeviceId(bootstrap.getDeviceMac());
        DeviceInfo deviceInfo = get(bootstrap.getDeviceMac());
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceMac(bootstrap.getDeviceMac());
            deviceInfo.setDeviceId(bootstrap.getDeviceMac());
            deviceInfo.setDeviceType(bootstrap.getDeviceType());
            deviceInfo.setDeviceIp(exchange.getSourceAddress().getHostAddress());
            deviceInfo.setTime(System.currentTimeMillis());

            // A child id is added only when the record is first created. A repeated bootstrap from
            // a known parent leaves its children unchanged.
            if (!StringUtils.isEmpty(bootstrap.getChildDeviceId()))
                deviceInfo.getChildren().add(bootstrap.getChildDeviceId());

        } else {
            deviceInfo.setTime(System.currentTimeMillis());
            deviceInfo.setDeviceIp(exchange.getSourceAddress().getHostAddress());
        }

        put(deviceInfo);

        //判断是否子设备
        if (!StringUtils.isEmpty(bootstrap.getChildDeviceId())) {
            // Example: MAC "A" with child "C" stores or refreshes the record under "A", but the
            // response tells the device its id is "C".
            response.setDeviceId(bootstrap.getChildDeviceId());
        }

        // AP types also receive the andlink token in the ulink token field.
        if (conf.getApType().contains(deviceInfo.getDeviceType())) {
            response.setUlinkToken(response.getAndlinkToken());
        }

        return response;
    }

    /**
     * An unknown non-AP device is refused with code 1000, so such devices must bootstrap first. An
     * unknown AP device is registered here. The IP address reported in the body is used before the
     * packet's source address, for new and known records alike. The updated IP is stored by the
     * put inside onLine(DeviceInfo, String).
     */
    public BootResponse onLine(CoapExchange exchange) {
        Boot boot = gson.fromJson(exchange.getRequestText(), Boot.class);
        DeviceInfo deviceInfo = get(boot.getDeviceId());
        if (deviceInfo == null) {
            if (!conf.getApType().contains(boot.getDeviceType())) {
                BootResponse response = new BootResponse();
                response.setRespCode(1000);
                response.setRespCont("Authorization failed");
                return response;
            }
            deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceIp(StringUtils.isEmpty(boot.getIpAddress()) ? exchange.getSourceAddress().getHostAddress() : boot.getIpAddress());
            deviceInfo.setDeviceType(boot.getDeviceType());
            deviceInfo.setTime(System.currentTimeMillis());
            deviceInfo.setDeviceMac(boot.getDeviceId());
            deviceInfo.setDeviceId(boot.getDeviceId());
            put(deviceInfo);
        }
        deviceInfo.setDeviceIp(StringUtils.isEmpty(boot.getIpAddress()) ? exchange.getSourceAddress().getHostAddress() : boot.getIpAddress());
        return onLine(deviceInfo, boot.getChildDeviceId());
    }


    /**
     * Sets a heartbeat interval of 30000 ms in the response. With the five-minute check in
     * DeviceCheckTimedTaskEvent, a device goes offline after about ten missed heartbeats.
     */
    public BootResponse onLine(DeviceInfo deviceInfo, String childDeviceId) {
        BootResponse response = new BootResponse();
        response.setTimestamp(System.currentTimeMillis());
        response.setHeartBeatTime(1000 * 30L);
        response.setEncrypt(0);
        //发布设备上线事件
        if (conf.getApType().contains(deviceInfo.getDeviceType())) {
            QueueActionMessage queueActionMessage = new QueueActionMessage();
            // The message id is simply the current time in milliseconds.
            queueActionMessage.setMessageId(System.currentTimeMillis());
            queueActionMessage.setAction("networking.status");
            queueActionMessage.setCode(0);
            queueActionMessage.singleton("mac", deviceInfo.getDeviceMac());
            queueActionMessage.singleton("time", System.currentTimeMillis());
            queueActionMessage.singleton("online", 1);
            publisher.publish(new QueueMessageActionEvent(queueActionMessage));
            logger.debug("发布AP上线事件 {}", gson.toJson(queueActionMessage));
        } else {
            QueueActionMessage queueActionMessage = new QueueActionMessage();
            queueActionMessage.setAction("iot-home-on-off-line");
            queueActionMessage.singleton("deviceMac", deviceInfo.getDeviceMac());
            queueActionMessage.singleton("childDeviceMac", childDeviceId);
            queueActionMessage.singleton("deviceStatus", "1");
            publisher.publish(new QueueMessageActionEvent(queueActionMessage));
            logger.debug("发布设备上线事件 {}", queueActionMessage);
        }

        // Refreshing the time replaces any -1 left by offLine, so the timed check will watch this
        // device again.
        if (!StringUtils.isEmpty(childDeviceId))
            deviceInfo.getChildren().add(childDeviceId);
        deviceInfo.setTime(System.currentTimeMillis());
        put(deviceInfo);
        return response;
    }


    public DeviceInfo offLine(CoapExchange exchange) {
        DeviceOffLine offLine = gson.fromJson(exchange.getRequestText(), DeviceOffLine.class);
        // Request bodies carry the device id, which is used as the record key. An unknown id
        // returns null and publishes nothing.
        DeviceInfo deviceInfo = get(offLine.getDeviceId());
        // an unknown device has nothing to take offline
        return deviceInfo == null ? null : offLine(deviceInfo, offLine.getChildDeviceId());
    }

    /**
     * Only a parent going offline, with an empty child id, sets the time to -1 and stores the
     * record. A child going offline only publishes an event and leaves the parent's time
     * unchanged. Either way one event is published, chosen by device type, and the same record is
     * returned.
     */
    public DeviceInfo offLine(DeviceInfo deviceInfo, String childDeviceId) {

        if (StringUtils.isEmpty(childDeviceId)) {
            deviceInfo.setTime(-1L);
            put(deviceInfo);
        }
        if (conf.getApType().contains(deviceInfo.getDeviceType())) {
            QueueActionMessage queueActionMessage = new QueueActionMessage();
            queueActionMessage.setMessageId(System.currentTimeMillis());
            queueActionMessage.setAction("networking.status");
            queueActionMessage.setCode(0);
            queueActionMessage.singleton("mac", deviceInfo.getDeviceMac());
            queueActionMessage.singleton("time", System.currentTimeMillis());
            queueActionMessage.singleton("online", 0);
            publisher.publish(new QueueMessageActionEvent(queueActionMessage));
            logger.debug("发布AP下线事件 {}", gson.toJson(queueActionMessage));
        } else {
            QueueActionMessage queueActionMessage = new QueueActionMessage();
            queueActionMessage.setAction("iot-home-on-off-line");
            queueActionMessage.singleton("deviceMac", deviceInfo.getDeviceMac());
            queueActionMessage.singleton("childDeviceMac", childDeviceId);
            queueActionMessage.singleton("deviceStatus", "0");
            publisher.publish(new QueueMessageActionEvent(queueActionMessage));
            logger.debug("发布设备下线事件 {}", queueActionMessage);
        }


        return deviceInfo;
    }

    /**
     * Looks up the record by MAC. Non-AP types publish an "iot-home-bind" event whose deviceMac
     * falls back to the device id when the MAC is empty. Network settings go only to parent
     * devices, meaning those with an empty child id.
     */
    public void bind(Bootstrap bootstrap) {
        logger.debug("设备绑定参数 ： {}", bootstrap);
        DeviceInfo device = get(bootstrap.getDeviceMac());
        if (!conf.getApType().contains(bootstrap.getDeviceType())) {
            QueueActionMessage message = new QueueActionMessage();
            message.setAction("iot-home-bind");
            message.singleton("deviceMac", StringUtils.isEmpty(bootstrap.getDeviceMac()) ? bootstrap.getDeviceId() : bootstrap.getDeviceMac());
            message.singleton("childDeviceMac", bootstrap.getChildDeviceId());
            message.singleton("deviceType", bootstrap.getDeviceType());
            publisher.publish(new QueueMessageActionEvent(message));
            logger.debug("发布设备绑定事件 {}", message);
        }

        //设备写入网络信息
        if (StringUtils.isEmpty(bootstrap.getChildDeviceId())) {
            netInfo(device);
        }
    }

    /**
     * With no child MAC the whole record is removed. Otherwise only that child is dropped from the
     * children and the record is stored again. In both cases an unbind command goes to the
     * device's IP, and the method always returns true.
     */
    public boolean untied(DeviceInfo deviceInfo, String childDeviceMac) {
        if (StringUtils.isEmpty(childDeviceMac)) {
            remove(deviceInfo.getDeviceId());
        } else {
            deviceInfo.getChildren().remove(childDeviceMac);
            put(deviceInfo);
        }
        deviceManager.unBind(deviceInfo.getDeviceIp(), UnBind.builder()
                .deviceId(deviceInfo.getDeviceId())
                .childDeviceId(childDeviceMac)
                .build());
        return true;
    }

    /**
     * Sends the unbind command without reading or changing any stored record.
     */
    public boolean untied(String deviceIp, String deviceId, String childDeviceMac) {
        deviceManager.unBind(deviceIp, UnBind.builder()
                .deviceId(deviceId)
                .childDeviceId(childDeviceMac)
                .build());
        return true;
    }

    /**
     * Held in memory only and never written to the save path. Keys are MD5 hashes of the parent
     * and child ids.
     */
    private Map<String, Map<Parameter, String>> deviceDataCache = new HashMap<>();

    /**
     * Builds the key by plain string joining, so a null child becomes "null". Example: ("A", null)
     * hashes "Anull". A missing entry is created empty and saved, and the live map is returned, so
     * changes made by callers stay in the cache.
     */
    public Map<Parameter, String> getDeviceDataCache(String deviceId, String childDeviceId) {
        String key = StringUtils.md5(deviceId + childDeviceId);
        Map<Parameter, String> cache = deviceDataCache.get(key);
        if (cache == null) {
            cache = new HashMap<>();
            deviceDataCache.put(key, cache);
        }
        return cache;
    }

    /**
     * Wraps the requested parameter codes in a DeviceControl for the device or child and returns
     * the device's reply from DeviceManager.
     */
    public DeviceControlResponse query(DeviceInfo device, String childDeviceMac, List<Parameter> parameters) {
        DeviceControl deviceControl = new DeviceControl();
        deviceControl.setDeviceId(device.getDeviceId());
        deviceControl.setChildDeviceId(childDeviceMac);
        DataParameter dataParameter = new DataParameter();
        dataParameter.setParamCodes(parameters);
        deviceControl.setData(dataParameter);

        return deviceManager.query(device.getDeviceIp(), deviceControl);
    }


    /**
     * Reads the gateway Wi-Fi settings and keeps the last entry that has a 2.4G network whose SSID
     * is not the fixed excluded value. The loop does not break, so a later match replaces an
     * earlier one.
     */
    public void synchronizeWifiSettingOnly24(DeviceInfo deviceInfo) {
        WifiSettingView wifiSetting = gson.fromJson(uGatewayWLan.getWifiSetting(), WifiSettingView.class);
        SingleWifiSettingView lowg = null;
        for (SingleWifiSettingView wifiParam : wifiSetting.getWifiParam()) {
            if ((wifiParam.getLOWG() != null && !wifiParam.getLOWG().getSSID().equals("CMCC-QLINK"))) {
                lowg = wifiParam;
            }
        }
        synchronizeWifiSettingOnly24(deviceInfo, lowg);
    }

    /**
     * A missing 2.4G network logs an error and sends nothing. Otherwise one 2.4G configuration is
     * sent with index 1 and at most 10 associated clients. The enable and SSID-advertisement flags
     * are parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException.
     */
    public void synchronizeWifiSettingOnly24(DeviceInfo deviceInfo, SingleWifiSettingView lowg) {
        if (lowg == null) {
            logger.error("网关2.4G普通wifi获取失败");
            return;
        }
        deviceManager.synchronizeWifiSetting(deviceInfo.getDeviceIp(), WifiSync.builder()
                .deviceId(deviceInfo.getDeviceId())
                .data(Data.builder()
                        .SyncCode("1")
                        .Configurations(Collections.singletonList(Configuration.builder()
                                .Radio("2.4G")
                                .Enable(Integer.parseInt(lowg.getLOWG().getEnable()))
                                .Index(1)
                                .SSID(lowg.getLOWG().getSSID())
                                .Pwd(lowg.getLOWG().getPassword())
                                .SSIDAdvertisementEnabled(Integer.parseInt(lowg.getLOWG().getBeconType()))
                                .SecurityMode(lowg.getLOWG().getAuthType())
                                .MaxAssociateNum(10)
                                .build()))
                        .build())
                .build());
    }


    /**
     * Both networks go out in one WifiSync, each with index 1 and at most 10 clients. The same
     * parseInt rules apply to both.
     */
    public void synchronizeWifiSetting(DeviceInfo deviceInfo, SingleWifiSettingView lowg, SingleWifiSettingView highg) {
        // without both networks only the 2.4G one is synchronised
        if (lowg == null || highg == null) {
            synchronizeWifiSettingOnly24(deviceInfo, lowg);
            return;
        }
        deviceManager.synchronizeWifiSetting(deviceInfo.getDeviceIp(), WifiSync.builder()
                .deviceId(deviceInfo.getDeviceId())
                .data(Data.builder()
                        .SyncCode("1")
                        .Configurations(Arrays.asList(
                                Configuration.builder()
                                        .Radio("2.4G")
                                        .Enable(Integer.parseInt(lowg.getLOWG().getEnable()))
                                        .Index(1)
                                        .SSID(lowg.getLOWG().getSSID())
                                        .Pwd(lowg.getLOWG().getPassword())
                                        .SSIDAdvertisementEnabled(Integer.parseInt(lowg.getLOWG().getBeconType()))
                                        .SecurityMode(lowg.getLOWG().getAuthType())
                                        .MaxAssociateNum(10)
                                        .build(),
                                Configuration.builder()
                                        .Radio("5G")
                                        .Enable(Integer.parseInt(highg.getHIGHG().getEnable()))
                                        .Index(1)
                                        .SSID(highg.getHIGHG().getSSID())
                                        .Pwd(highg.getHIGHG().getPassword())
                                        .SSIDAdvertisementEnabled(Integer.parseInt(highg.getHIGHG().getBeconType()))
                                        .SecurityMode(highg.getHIGHG().getAuthType())
                                        .MaxAssociateNum(10)
                                        .build()
                        ))
                        .build())
                .build());
    }


    /**
     * The 5G entry is chosen with no SSID filter, and for both bands the last matching entry wins.
     * A single entry can supply both bands.
     */
    public void synchronizeWifiSetting(DeviceInfo deviceInfo) {
        WifiSettingView wifiSetting = gson.fromJson(uGatewayWLan.getWifiSetting(), WifiSettingView.class);
        SingleWifiSettingView lowg = null;
        SingleWifiSettingView highg = null;
        for (SingleWifiSettingView wifiParam : wifiSetting.getWifiParam()) {
            if ((wifiParam.getLOWG() != null && !wifiParam.getLOWG().getSSID().equals("CMCC-QLINK"))) {
                lowg = wifiParam;
            }
            if ((wifiParam.getHIGHG() != null)) {
                highg = wifiParam;
            }
        }
        synchronizeWifiSetting(deviceInfo, lowg, highg);
    }


    /**
     * Unlike the sync methods, this stops at the first matching 2.4G entry. It sends the SSID,
     * password and channel to the device, with the authentication type as the encryption field.
     */
    private void netInfo(DeviceInfo deviceInfo) {
        WifiSettingView wifiSetting = gson.fromJson(uGatewayWLan.getWifiSetting(), WifiSettingView.class);
        SingleWifiSettingView lowg = null;
        for (SingleWifiSettingView wifiParam : wifiSetting.getWifiParam()) {
            if (wifiParam.getLOWG() != null && !wifiParam.getLOWG().getSSID().equals("CMCC-QLINK")) {
                lowg = wifiParam;
                break;
            }
        }
        if (lowg != null) {
            NetInfo netInfo = new NetInfo();
            netInfo.setSSID(lowg.getLOWG().getSSID());
            netInfo.setPassword(lowg.getLOWG().getPassword());
            netInfo.setChannel(lowg.getLOWG().getChannel());
            netInfo.setEncrypt(lowg.getLOWG().getAuthType());
            deviceManager.netInfo(deviceInfo.getDeviceIp(), netInfo);
        } else {
            logger.error("网关2.4G普通wifi获取失败");
        }
    }

    /**
     * Reads the device's own configuration back through DeviceManager and turns each of its
     * configurations into a WifiInfo with radio, SSID and password. It then publishes the list
     * with the device MAC as a "networking.publish" event.
     */
    public void publishWifi(DeviceInfo deviceInfo) {
        ConfigInfo configInfo = deviceManager.configInfo(deviceInfo.getDeviceIp());
        List<WifiInfo> entities = new LinkedList<>();
        for (ConfigInfoConfiguration configuration : configInfo.getData().getConfigurations()) {
            WifiInfo entity = new WifiInfo();
            entity.setRadio(configuration.getRadio());
            entity.setSsid(configuration.getSSID());
            entity.setPassword(configuration.getPwd());
            entities.add(entity);
        }
        QueueActionMessage queueActionMessage = new QueueActionMessage();
        queueActionMessage.singleton("deviceMac", deviceInfo.getDeviceMac());
        queueActionMessage.singleton("entities", entities);
        queueActionMessage.setAction("networking.publish");
        publisher.publish(new QueueMessageActionEvent(queueActionMessage));
        // Wifi passwords are kept out of the log
        logger.debug("提交AP所属Wifi信息 {}", deviceInfo.getDeviceMac());

    }
}
