/*
 * Handles device unbind events in three steps: the MAC, reformatted with colons, is removed from a
 * WLAN whitelist; the device or one of its children is dropped from the repository; and a queue
 * reply is published. When the stored device time is not -1, the device-side unbind is handed to a
 * single background thread, so the event handler does not wait for it. Whitelist failures are only
 * logged. Exceptions in the repository steps produce a reply with code -1 and the exception
 * message.
 */
package com.syvinia.osgi.plugin.iot.device.device.listener;

import com.gcable.service.gateway.UGatewayWLan;
import com.syvinia.osgi.module.event.EventListener;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.inject.interfaces.ApplicationContextStopCallback;
import com.syvinia.osgi.module.inject.utils.StringUtils;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.event.UnBindEvent;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessage;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessageEventResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.osgi.framework.BundleContext;
import org.osgi.service.log.Logger;

@Component
public class UnBindEventListener implements EventListener<UnBindEvent>, ApplicationContextStopCallback {

    @Requires
    private DeviceRepository repository;
    @Log("Device")
    private Logger logger;
    @Requires
    private EventPublisher publisher;
    @Reference
    private UGatewayWLan uGatewayWLan;

    @Override
    public String filter() {
        return null;
    }

    @Override
    public Class<UnBindEvent> forEvent() {
        return UnBindEvent.class;
    }

    /**
     * One worker thread runs device-side unbinds one at a time, in submission order.
     */
    private ExecutorService executor= Executors.newSingleThreadExecutor();

    /**
     * Unbinds already queued still run; a new start creates a new bean and executor.
     */
    @Override
    public void stop(ApplicationContext context, BundleContext bundleContext) {
        executor.shutdown();
    }

    /**
     * Splits an even-length MAC into two-character groups joined by colons. For example, "A1B2C3"
     * has count 3 and becomes "A1:B2:C3", with no colon after the last pair. Empty or odd-length
     * input publishes a code -1 error message with no message id and returns null.
     */
    private String macFormat(String deviceMac){
        if(!StringUtils.isEmpty(deviceMac) && deviceMac.length()%2==0){
            int count=deviceMac.length()/2;
            char[] arr=deviceMac.toCharArray();
            StringBuffer mac=new StringBuffer();
            for(int i=1;i<=count;i++){
                mac.append(arr[i*2-2]);
                mac.append(arr[i*2-1]);
                if(count!=i){
                    mac.append(":");
                }
            }
            return mac.toString();
        }
        QueueMessage message=new QueueMessage();
        message.setCode(-1);
        message.singleton("message","deviceMac格式错误");
        publisher.publish(new QueueMessageEventResult(message));
        return null;
    }

    @Override
    public void onEvent(final UnBindEvent event) {
        logger.debug("收到设备解绑事件 {}", event);

        try{
            // A null result skips the whitelist call but not the unbind, so macFormat's error
            // reply is followed by the normal unbind reply.
            String mac=macFormat(event.getDeviceMac());
            if(!StringUtils.isEmpty(mac)){
                logger.debug("设备移出白名单 {}",uGatewayWLan.removeWifiWhiteList("CMCC-QLINK",mac)?"成功":"失败");
            }
        }catch (Exception e){
            logger.error("白名单移除错误 {}",e.getMessage(),e);
        }

        try{
            final DeviceInfo info= repository.get(event.getDeviceMac());
            if(info!=null){
                // No child MAC removes the whole device. Otherwise only that child is dropped from
                // the device's children and the device is stored again.
                if(StringUtils.isEmpty(event.getChildDeviceMac())){
                    repository.remove(info.getDeviceId());
                }else{
                    info.getChildren().remove(event.getChildDeviceMac());
                    repository.put(info);
                }
                // A time of -1 is logged as offline: only local records change and the device is
                // not contacted.
                if(info.getTime()!=-1){
                    // Values are copied into final locals so the queued task uses the ones read at
                    // this point.
                    final String deviceId=info.getDeviceId();
                    final String childDeviceMac=event.getChildDeviceMac();
                    final String deviceIp=info.getDeviceIp();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                logger.debug("设备解绑 {} {} {}",deviceId,childDeviceMac,deviceIp);
                                repository.untied(deviceIp,deviceId,childDeviceMac);
                            } catch (Exception e) {
                                logger.error("设备解绑失败 {}",e.getMessage(),e);
                            }
                        }
                    });
                }else{
                    logger.debug("设备不在线 网关单方面完成解绑处理");
                }
            }
            // The success reply is published even when no device matched the MAC, and before the
            // background unbind has run.
            QueueMessage message=event.copy();
            message.singleton("deviceMac",event.getDeviceMac());
            message.singleton("childDeviceMac",event.getChildDeviceMac());
            message.singleton("message","设备解绑成功");
            publisher.publish(new QueueMessageEventResult(message));
        }catch (Exception e){
            // Any exception from the repository steps yields a code -1 reply carrying only the
            // device MAC and the exception message.
            QueueMessage message=event.copy();
            message.setCode(-1);
            message.singleton("deviceMac",event.getDeviceMac());
            message.singleton("message",e.getMessage());
            publisher.publish(new QueueMessageEventResult(message));
        }
    }
}
