/*
 * Handles a joining device's CoAP POST on the "request" resource. It acknowledges at once, then
 * stores a DeviceInfo built from the JSON body and the sender's IP. It then reads the gateway WLAN
 * settings from wLan as JSON and picks the first qualifying network. That network's SSID,
 * password, channel and converted auth type go to deviceManager for the sender's address.
 */
package com.syvinia.osgi.plugin.iot.device.device.resources.qlink;

import com.gcable.service.gateway.UGatewayWLan;
import com.google.gson.Gson;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.WifiEncryptType;
import com.syvinia.osgi.plugin.iot.device.device.DeviceManager;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.netinfo.NetInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.qlink.Request;
import com.syvinia.osgi.plugin.iot.device.device.entity.qlink.RequestResponse;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;
import com.syvinia.osgi.plugin.iot.entity.uapi.wifi.SingleWifiSettingView;
import com.syvinia.osgi.plugin.iot.entity.uapi.wifi.WifiSettingView;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.osgi.service.log.Logger;

@Component
public class RequestResource extends CoapResource {

    public RequestResource() {
        super("request");
    }

    private Gson gson = new Gson();
    @Log("Device")
    private Logger logger;
    @Requires
    private DeviceManager deviceManager;
    @Requires
    private DeviceRepository deviceRepository;
    @Reference
    private UGatewayWLan wLan;

    @Override
    public void handlePOST(CoapExchange exchange) {
        String json = exchange.getRequestText();
        logger.debug("收到设备入网请求 {}", json);
        // The default RequestResponse is sent before the body is parsed or stored, so a failure in
        // any later step happens after the device already has its reply.
        exchange.respond(gson.toJson(new RequestResponse()));
        Request request = gson.fromJson(json, Request.class);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setTime(System.currentTimeMillis());
        deviceInfo.setDeviceIp(exchange.getSourceAddress().getHostAddress());
        deviceInfo.setDeviceMac(request.getDeviceMac());
        // The MAC is used as the device id too, so the stored record carries no separate
        // identifier from the request.
        deviceInfo.setDeviceId(request.getDeviceMac());
        deviceInfo.setDeviceType(request.getDeviceType());
        deviceRepository.put(deviceInfo);
        // getWifiSetting yields JSON text, which is decoded into the view whose getWifiParam list
        // is scanned below.
        WifiSettingView wifiSettingView = gson.fromJson(wLan.getWifiSetting(), WifiSettingView.class);
        SingleWifiSettingView singleWifiSettingView = null;
        for (SingleWifiSettingView wifi : wifiSettingView.getWifiParam()) {
            // Entries without a LOWG block are skipped, as is one whose SSID equals the fixed
            // excluded name; the loop stops at the first entry that passes.
            if (wifi.getLOWG() != null && !wifi.getLOWG().getSSID().equals("CMCC-QLINK")) {
                singleWifiSettingView = wifi;
                break;
            }
        }
        // When no entry qualifies, the device stays stored but no network info is sent.
        if (singleWifiSettingView != null) {
            NetInfo netInfo = new NetInfo();
            netInfo.setSSID(singleWifiSettingView.getLOWG().getSSID());
            netInfo.setPassword(singleWifiSettingView.getLOWG().getPassword());
            netInfo.setChannel(singleWifiSettingView.getLOWG().getChannel());
            netInfo.setEncrypt(encryptConvert(singleWifiSettingView.getLOWG().getAuthType()));
            this.deviceManager.netInfo(exchange.getSourceAddress().getHostAddress(), netInfo);
        }
    }

    /**
     * Maps three exact auth-type names to WifiEncryptType values and passes any other string
     * through unchanged; for example "WPA2-Personal" yields WPAPSK2's value, while "OPEN" comes
     * back as "OPEN".
     */
    private String encryptConvert(String encrypt) {
        if (encrypt.equals("WPA-Personal")) {
            return WifiEncryptType.WPAPSK.getValue();
        } else if (encrypt.equals("WPA2-Personal")) {
            return WifiEncryptType.WPAPSK2.getValue();
        } else if (encrypt.equals("WPA-WPA2-Personal")) {
            return WifiEncryptType.MIXED_WPAPSK2.getValue();
        } else {
            return encrypt;
        }
    }
}
