/*
 * Processes device heartbeats by looking up the device id from the JSON body in the repository. A
 * known device whose stored time is -1, or at least 150 seconds old, is brought online again.
 * Otherwise its time is refreshed and stored with putOnly. Both paths answer with a
 * HeartbeatResponse of code 1. An unknown device gets a BootResponse with code 1000 and
 * "Authorization failed".
 */
package com.syvinia.osgi.plugin.iot.device.device.resources.device.inform;

import com.google.gson.Gson;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.boot.BootResponse;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.heartbeat.Heartbeat;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.heartbeat.HeartbeatResponse;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.osgi.service.log.Logger;

@Component
@SuppressWarnings("Duplicates")
public class HeartbeatCoapResource extends CoapResource {

    @Log("Device")
    private Logger logger;
    @Requires
    private DeviceRepository repository;

    public HeartbeatCoapResource() {
        super("heartbeat");
    }

    private Gson gson = new Gson();

    @Override
    public void handlePOST(CoapExchange exchange) {

        String json = exchange.getRequestText();
        logger.debug("收到设备心跳请求 {}", json);
        Heartbeat heartbeat = gson.fromJson(json, Heartbeat.class);


        DeviceInfo deviceInfo = repository.get(heartbeat.getDeviceId());

        if (deviceInfo != null) {

            // delay is the number of milliseconds since the stored time. For example, a stored
            // time of 1000 and a current time of 151000 give 150000, which meets the 150 * 1000
            // limit.
            long delay = System.currentTimeMillis() - deviceInfo.getTime();
            logger.debug( "设备心跳时间检查 {} {} {}", deviceInfo.getDeviceId(), deviceInfo.getTime(), delay );

            // A time of -1 forces a new online regardless of delay.
            if (deviceInfo.getTime() == -1 || delay >= 150 * 1000 /* 超过150秒，重新上线 */) {
                logger.debug("心跳检查 设备重新上线 {}", deviceInfo.getDeviceId() );
                // onLine is given the device record and a null second argument, because there is
                // no exchange to pass here. This method does not update the time in this branch.
                repository.onLine(deviceInfo, null);
            } else {
                // Refreshing the time restarts the 150-second window for the next heartbeat.
                deviceInfo.setTime( System.currentTimeMillis() );
                repository.putOnly( deviceInfo );
            }

            HeartbeatResponse response = new HeartbeatResponse( 1 );
            json = gson.toJson(response);
            // 返回心跳响应
            exchange.respond(json);
            logger.debug( "设备心跳返回响应 {}", json);

        } else {

            // An unknown id is answered with the boot response type and code 1000, not a
            // HeartbeatResponse.
            BootResponse response = new BootResponse();
            response.setRespCode(1000);
            response.setRespCont("Authorization failed");
            json = gson.toJson(response);
            exchange.respond(json);
            logger.debug( "设备 {} 不存在，返回鉴权失败 {}", heartbeat.getDeviceId(), json);

        }


    }

}
