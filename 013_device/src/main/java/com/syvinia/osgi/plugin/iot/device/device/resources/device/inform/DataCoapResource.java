/*
 * Receives parameter reports from a device. The JSON body becomes a DataRequest, and a fixed reply
 * with code 1 is sent at once. The request is then handed to DeviceManager, and the reported
 * parameters are written into the repository's cache for that device and child device. Errors
 * while updating the cache are logged and not rethrown.
 */
package com.syvinia.osgi.plugin.iot.device.device.resources.device.inform;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.DeviceManager;
import com.syvinia.osgi.plugin.iot.device.device.entity.Parameter;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.data.DataRequest;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.data.DataResponse;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.osgi.service.log.Logger;

@Component
public class DataCoapResource extends CoapResource {

    public DataCoapResource() {
        super("data");
    }

    private Gson gson = new Gson();
    @Log("Device")
    private Logger logger;
    @Requires
    private DeviceManager manager;
    @Requires
    private DeviceRepository repository;

    @Override
    public void handlePOST(CoapExchange exchange) {
        String json = exchange.getRequestText();
        logger.debug( "接收设备参数通知请求 {}", exchange.getRequestText());
        DataRequest data = gson.fromJson(json, DataRequest.class);

        DataResponse response = new DataResponse();
        response.setRespCode( 1 );
        json = gson.toJson(response);
        exchange.respond(json);
        logger.debug( "返回参数通知响应 {}", json);

        // Submission comes before the try block, so a failure in the cache update cannot stop the
        // manager from receiving the data.
        manager.submit(data);

        try {
            // The cache is fetched by device id plus child device id. The puts below go straight
            // into the returned map, and nothing is written back afterwards.
            Map<Parameter, String> cache = repository.getDeviceDataCache(data.getDeviceId(), data.getChildDeviceId());
            Type listType = new TypeToken<List<Parameter>>() {}.getType();
            // The params are serialized and parsed again with the TypeToken, which turns whatever
            // getParams holds into a List of concrete Parameter objects.
            List<Parameter> params = gson.fromJson( gson.toJson(data.getData().getParams()), listType);
            for (Parameter param : params) {
                // Each Parameter is its own key with its value as the entry, so a parameter equal
                // to an existing key replaces that key's cached value.
                cache.put(param, param.getParamValue() );
            }
        } catch(Exception e) {
            e.printStackTrace();
            logger.error("缓存更新失败 {}", e.getMessage(), e );
        }

    }

}
