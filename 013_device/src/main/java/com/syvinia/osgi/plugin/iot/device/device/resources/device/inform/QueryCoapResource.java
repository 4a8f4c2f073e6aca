/*
 * Answers device parameter queries. The body is parsed into a Query, and the device is looked up
 * by its MAC. The repository's query result for the child MAC and the requested parameter codes is
 * returned as JSON. When no device matches, a DeviceControlResponse with code -1 is sent instead.
 */
package com.syvinia.osgi.plugin.iot.device.device.resources.device.inform;

import com.google.gson.Gson;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.control.DeviceControlResponse;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.query.Query;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.osgi.service.log.Logger;

@Component
public class QueryCoapResource extends CoapResource {

    public QueryCoapResource() {
        super("query");
    }

    @Requires
    private DeviceRepository repository;
    @Log("Device")
    private Logger logger;

    private Gson gson = new Gson();

    @Override
    public void handlePOST(CoapExchange exchange) {

        String json = exchange.getRequestText();
        logger.debug("收到设备参数查询请求 {}", json);

        Query query = gson.fromJson(json, Query.class);

        // The lookup uses the device MAC from the query with the same get that the boot and
        // heartbeat handlers call with device ids.
        DeviceInfo info = repository.get(query.getDeviceMac());

        DeviceControlResponse response;

        if (info != null) {
            // The child MAC and the parameter codes are passed through unchanged, so which child
            // and which parameters are answered is decided by the repository.
            response = repository.query( info, query.getChildDeviceMac(), query.getParamCodes());
        } else {
            response = new DeviceControlResponse();
            // Only the code is set; the other fields keep whatever the constructor leaves in them.
            response.setRespCode( -1 );
        }

        json = gson.toJson(response);
        exchange.respond(json);
        logger.debug( "返回设备参数查询结果 {}", json);
    }

}
