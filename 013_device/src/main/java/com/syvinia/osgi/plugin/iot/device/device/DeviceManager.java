package com.syvinia.osgi.plugin.iot.device.device;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.coap.helper.CoapClientHelper;
import com.syvinia.osgi.plugin.iot.device.device.entity.DataParameter;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.Parameter;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.ConfigInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.WiFiSwitch;
import com.syvinia.osgi.plugin.iot.device.device.entity.ap.WifiSync;
import com.syvinia.osgi.plugin.iot.device.device.entity.command.UnBind;
import com.syvinia.osgi.plugin.iot.device.device.entity.control.DeviceControl;
import com.syvinia.osgi.plugin.iot.device.device.entity.control.DeviceControlResponse;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.data.DataRequest;
import com.syvinia.osgi.plugin.iot.device.device.entity.netinfo.NetInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.netinfo.NetInfoResponse;
import com.syvinia.osgi.plugin.iot.device.device.event.SubmitDataEvent;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessageActionEvent;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResponse;
import org.osgi.service.log.Logger;

/**
 * 设备管理者
 */
@Component
public class DeviceManager {
    //请求的时候，使用的json转换工具
    private Gson gson = new Gson();

    //事件通知器，设备数据提交时，需要通过事件通知器进行数据发送
    @Requires
    private EventPublisher publisher;

    //Coap请求制作器
    @Reference
    private CoapClientHelper helper;

    //日志记录器
    @Log("Device")
    private Logger logger;

    /**
     * Cache of DeviceInfo looked up by device MAC or id; submit writes parameters into it and
     * query reads them back.
     */
    @Requires
    private DeviceRepository repository;

    /**
     * 设备控制
     */
    public DeviceControlResponse control(String deviceIp, DeviceControl control) {
        // The IP is put straight into the URI, so a value such as "host:port" also selects the
        // port.
        String json = gson.toJson(control);
        logger.debug("发起控制设备请求 {}", json);
        // The device's reply text is parsed with the plain gson, so every field of
        // DeviceControlResponse is filled, unlike in query.
        json = helper.post(String.format("coap://%s/device/command/control", deviceIp), json).getResponseText();
        logger.debug("控制设备响应 {}", json);
        return gson.fromJson(json, DeviceControlResponse.class);
    }

    public NetInfoResponse netInfo(String deviceIp, NetInfo netInfo) {
        String json = gson.toJson(netInfo);
        logger.debug("通知设备Wifi信息 {}", json);
        CoapResponse response = helper.post(String.format("coap://%s/qlink/netinfo", deviceIp), json);
        // The reply is only parsed here; its result decides nothing in this method.
        json = response.getResponseText();
        logger.debug("通知设备Wifi信息响应 {}", json);
        return gson.fromJson(json, NetInfoResponse.class);
    }

    /**
     * 提交数据
     */
    public void submit(DataRequest request) {
        // Unpacks the request into MAC, child MAC and parameter list; both overloads end in
        // submit(SubmitDataEvent).
        this.submit(request.getDeviceId(), request.getChildDeviceId(), request.getData().getParams());
    }

    public void submit(String deviceMac, String childDeviceMac, List<Parameter> params) {
        this.submit(new SubmitDataEvent(deviceMac, childDeviceMac, params));
    }

    /**
     * Steps run in order: the plain event, then the same event wrapped for the queue, then the
     * cache update.
     */
    public void submit(SubmitDataEvent event) {
        logger.debug("提交设备信息 {}", event);
        publisher.publish(event);
        logger.debug("发布设备数据提交事件 {}", Arrays.toString(event.topic()));
        publisher.publish(new QueueMessageActionEvent(event));
        //更新数据缓存
        DeviceInfo info = repository.get(event.getData().get("deviceMac").toString());
        info.addAllParam((List<Parameter>) event.getData().get("params"));
        // Writes the merged DeviceInfo back so that a later query can fall back to these values.
        repository.putOnly(info);
        logger.debug("更新设备数据缓存");
    }

    /**
     * 同步wifi设置
     */
    public void synchronizeWifiSetting(String apIp, WifiSync wifiSync) {
        String json = gson.toJson(wifiSync);
        logger.debug("向AP同步网关Wifi配置 {}", json);
        CoapResponse response = helper.post(String.format("coap://%s/apdevice/control/WiFiParameterSync", apIp), json);
        // The AP's reply is only logged, and nothing is returned to the caller.
        logger.debug("同步网关Wifi配置 AP返回响应 {}", response.getResponseText());
    }

    public void wifiSwitch(String apIp, WiFiSwitch wiFiSwitch) {
        String json = gson.toJson(wiFiSwitch);
        // As with the Wi-Fi sync, the reply here is only logged.
        CoapResponse response = helper.post(String.format("coap://%s/apdevice/control/WiFiSwitch", apIp), json);
        logger.debug("向AP发送网关Wifi开关信息 {}", json);
        logger.debug("向AP发送网关Wifi开关信息 AP返回响应 {}", response.getResponseText());
    }

    /**
     * 获取配置信息
     */
    public ConfigInfo configInfo(String apIp) {
        try {
            logger.debug("发送配置信息获取请求");
            // Uses its own CoapClient with a 5000 ms timeout instead of the helper; any failure,
            // such as a timeout or bad JSON, is logged and gives null, so callers must check for
            // null.
            CoapClient client = new CoapClient(String.format("coap://%s/apdevice/query/ApConfigInfo", apIp));
            client.setTimeout(5000L);
            String json = client.get().getResponseText();
            logger.debug("配置信息获取成功 {}", json);
            return gson.fromJson(json, ConfigInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("配置信息获取失败 {}", e.getMessage(), e);
            return null;
        }
    }

    private Gson annotationGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * 设备数据查询
     */
    public DeviceControlResponse query(String deviceIp, DeviceControl control) {
        logger.debug("向设备查询参数值 {}", gson.toJson(control));
        String json = helper.postJson(String.format("coap://%s/device/command/data", deviceIp), control).getResponseText();
        logger.debug("设备参数值查询结果 {}", json);
        // Parsed with annotationGson, so a reply without params leaves getData() null and triggers
        // the cache fallback.
        DeviceControlResponse response = annotationGson.fromJson(json, DeviceControlResponse.class);
        DeviceInfo info = repository.get(control.getDeviceId());

        // Builds the reply from cache: one cached parameter is added for each requested code, in
        // the order the codes were asked for.
        if (response.getData() == null) {
            logger.debug("设备数据查询返回空，使用缓存数据");
            DataParameter tmp = new DataParameter();
            tmp.setParams(new LinkedList<>());
            response.setData(tmp);
            // A JSON round trip turns paramCodes into a typed List<Parameter>; for example, one
            // code entry "x" yields one Parameter whose paramCode is "x", and the cached value for
            // "x" is then added.
            List<Parameter> codes = gson.fromJson(gson.toJson(control.getData().getParamCodes()), new TypeToken<List<Parameter>>() {}.getType());
            for (Parameter parameter : codes) {
                response.getData().getParams().add(info.getParam(parameter.getParamCode()));
            }
            logger.debug("使用缓存后的设备数据查询返回 {}", response);
        }
        return response;
    }

    public void unBind(String deviceIp, UnBind unBind) {
        String json = gson.toJson(unBind);
        logger.debug("向设备发送解绑请求 {} {}", json, deviceIp);
        // The unbind reply is only logged; the caller gets nothing back.
        json = helper.post(String.format("coap://%s/device/command/unbind", deviceIp), json).getResponseText();
        logger.debug("设备解绑响应 {}", json);
    }
}
