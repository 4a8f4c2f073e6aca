/*
 * Applies parameter settings sent from the platform to a device and keeps the local parameter
 * cache in step. For a known device MAC it sends a DeviceControl through the device manager,
 * publishes a queue reply through reply, then writes parameters into the cache map held for that
 * device and child MAC. A cache failure is logged and does not affect the reply already sent. An
 * unknown MAC only logs a warning and sends no reply.
 */
package com.syvinia.osgi.plugin.iot.device.device.listener;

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
import com.syvinia.osgi.plugin.iot.device.device.event.ReceiveParamEvent;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessage;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessageEventResult;

import java.util.List;
import java.util.Map;

import org.osgi.service.log.Logger;

// 处理平台发送参数控制
@Component
public class ReceiveParamEventListener implements EventListener<ReceiveParamEvent> {

    @Log("Device")
    private Logger logger;
    @Requires
    private DeviceRepository repository;
    @Requires
    private DeviceManager manager;
    @Requires
    private EventPublisher publisher;


    @Override
    public String filter() {
        return null;
    }

    @Override
    public Class<ReceiveParamEvent> forEvent() {
        return ReceiveParamEvent.class;
    }

    /**
     * One Gson instance is reused to turn parameter lists into Parameter objects.
     */
    private Gson gson=new Gson();

    @Override
    public void onEvent(ReceiveParamEvent event) {
        logger.debug("收到设备操作事件 {}", event);
        DeviceInfo info= repository.get(event.getDeviceMac());
        if(info!=null){
            DeviceControl control=new DeviceControl();
            control.setDeviceId(info.getDeviceId());
            control.setChildDeviceId(event.getChildDeviceMac());
            control.setData(new DataParameter(event.getParams()));
            // This single response decides both the reply contents and which parameters get
            // cached.
            DeviceControlResponse response=manager.control(info.getDeviceIp(),control);
            // The reply goes out before the cache update, so an exception while caching cannot
            // suppress it.
            reply(event,response);
            try {
                // Writes below go into the map returned for this device and child MAC pair, keyed
                // by Parameter with its value.
                Map<Parameter,String> cache=repository.getDeviceDataCache(event.getDeviceMac(),event.getChildDeviceMac());
                // With no data returned and code 0 or none, the sent parameters are taken as
                // applied and cached. The params are round-tripped through JSON to turn them into
                // Parameter objects.
                if(response.getData()==null && (response.getRespCode()==null || response.getRespCode()==0)){
                    String s=gson.toJson(event.getParams());
                    List<Parameter> params=gson.fromJson(s,new TypeToken<List<Parameter>>(){}.getType());
                    for (Parameter param : params) {
                        cache.put(param,param.getParamValue());
                    }
                }else if(response.getData()!=null && response.getData().getParams()!=null){
                    String s=gson.toJson(response.getData().getParams());
                    List<Parameter> params=gson.fromJson(s,new TypeToken<List<Parameter>>(){}.getType());
                    for (Parameter param : params) {
                        cache.put(param,param.getParamValue());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("缓存更新失败 {}",e.getMessage(),e);
            }
        }else{
            logger.warn("找不到设备 {}",event.getDeviceMac());
        }

    }

    /**
     * Builds the reply from the event's message id and operation plus both MACs. A non-null
     * response code is copied as is and params are left out. Only when the code is absent is 0 set
     * and any returned params attached. For example, code 5 yields code 5 with no params, while no
     * code with returned data yields code 0 plus those params.
     */
    private void reply(ReceiveParamEvent event, DeviceControlResponse response){
        QueueMessage message=new QueueMessage();
        message.setMessageId(event.getMessageId());
        message.setOperation(event.getOperation());
        message.singleton("deviceMac",event.getDeviceMac());
        message.singleton("childDeviceMac",event.getChildDeviceMac());
        if(response.getRespCode()!=null) {
            message.setCode(response.getRespCode());
        }else{
            message.setCode(0);
            if(response.getData()!=null)
                message.singleton("params",response.getData().getParams());
        }
        publisher.publish(new QueueMessageEventResult(message));
    }
}
