/*
 * Handles a device's boot POST. The JSON body is parsed into a Boot, and the repository marks the
 * device online from the exchange and builds the reply. That reply is sent before any WiFi work
 * starts. Afterwards, if the device's type is in the configured AP types, its WiFi settings are
 * synchronized and then published.
 */
package com.syvinia.osgi.plugin.iot.device.device.resources.device.inform;

import com.google.gson.Gson;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.DefaultConf;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.boot.Boot;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.boot.BootResponse;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.osgi.service.log.Logger;

@Component
public class BootCoapResource extends CoapResource {

    public BootCoapResource() {
        super("boot");
    }

    private Gson gson = new Gson();
    @Log("Device")
    private Logger logger;
    @Requires
    private DefaultConf conf;
    @Requires
    private DeviceRepository repository;

    @Override
    public void handlePOST(CoapExchange exchange) {

        String json = exchange.getRequestText();
        logger.debug("接收设备上线请求 {}", json);

        // onLine is given the whole exchange, so the parsed Boot is only used for the device id
        // lookup and the vendor and model checks below.
        Boot boot = gson.fromJson(exchange.getRequestText(), Boot.class);

        BootResponse response = repository.onLine(exchange);

        DeviceInfo info = repository.get(boot.getDeviceId());


        json = gson.toJson(response);
        exchange.respond(json);
        logger.debug("返回上线响应 {}", json);

        if (conf.getApType().contains(info.getDeviceType())) {
            // getXData is tested for null first, so a boot without extra data falls through to the
            // full synchronizeWifiSetting. Only vendor KingType with model EN01-010 gets
            // synchronizeWifiSettingOnly24.
            if ( boot.getXData() != null && "KingType".equals( boot.getXData().getDeviceVendor() ) && "EN01-010".equals( boot.getXData().getDeviceModel() )) {
                repository.synchronizeWifiSettingOnly24( info );
            } else {
                repository.synchronizeWifiSetting( info );
            }
            // Publishing follows either synchronization branch, and it only runs for AP types.
            repository.publishWifi( info );
        }
    }

}
