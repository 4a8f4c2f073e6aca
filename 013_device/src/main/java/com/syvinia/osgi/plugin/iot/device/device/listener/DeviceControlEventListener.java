/*
 * Turns a device control event into a control command. It looks the device up by MAC in the
 * repository, builds a DeviceControl from the stored device id, the child MAC and the event
 * params, and sends it to the stored device IP through the device manager. Events whose MAC is not
 * in the repository are dropped without logging or reply.
 */
package com.syvinia.osgi.plugin.iot.device.device.listener;

import com.syvinia.osgi.module.event.EventListener;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.DeviceManager;
import com.syvinia.osgi.plugin.iot.device.device.entity.DataParameter;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.control.DeviceControl;
import com.syvinia.osgi.plugin.iot.device.device.event.DeviceControlEvent;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;

import org.osgi.service.log.Logger;

/**
 * 设备事件侦听处理
 */
@Component
public class DeviceControlEventListener implements EventListener<DeviceControlEvent> {
    @Log("Device")
    private Logger logger;
    @Requires
    private DeviceRepository repository;
    @Requires
    private DeviceManager manager;

    @Override
    public String filter() {
        return null;
    }

    @Override
    public Class<DeviceControlEvent> forEvent() {
        return DeviceControlEvent.class;
    }

    @Override
    public void onEvent(DeviceControlEvent event) {
        logger.debug("收到设备操作事件 {}", event);
        DeviceInfo info= repository.get(event.getDeviceMac());
        if(info!=null){
            DeviceControl control=new DeviceControl();
            control.setDeviceId(info.getDeviceId());
            // The child id is taken directly from the event's child MAC, with no lookup.
            control.setChildDeviceId(event.getChildDeviceMac());
            control.setData(new DataParameter(event.getParams()));
            // The control response is discarded, so this listener publishes no reply.
            manager.control(info.getDeviceIp(), control);
        }
    }
}
