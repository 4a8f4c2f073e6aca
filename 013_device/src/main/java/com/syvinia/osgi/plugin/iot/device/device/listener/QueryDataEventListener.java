/*
 * Answers a parameter query. The device is found by MAC, the repository queries it for the
 * requested parameter codes and child MAC, and the result is published as a queue reply built from
 * a copy of the incoming event message. A MAC not in the repository produces no reply at all.
 */
package com.syvinia.osgi.plugin.iot.device.device.listener;

import com.syvinia.osgi.module.event.EventListener;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;
import com.syvinia.osgi.plugin.iot.device.device.entity.control.DeviceControlResponse;
import com.syvinia.osgi.plugin.iot.device.device.event.QueryDataEvent;
import com.syvinia.osgi.plugin.iot.device.device.repository.DeviceRepository;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessage;
import com.syvinia.osgi.plugin.iot.entity.queue.QueueMessageEventResult;

import org.osgi.service.log.Logger;

/**
 * 设备参数查询事件侦听处理
 */
@Component
public class QueryDataEventListener implements EventListener<QueryDataEvent> {
    @Log("Device")
    private Logger logger;
    @Requires
    private EventPublisher publisher;
    @Requires
    private DeviceRepository repository;

    @Override
    public String filter() {
        return null;
    }

    @Override
    public Class<QueryDataEvent> forEvent() {
        return QueryDataEvent.class;
    }

    @Override
    public void onEvent(QueryDataEvent event) {
        logger.debug("收到参数查询请求 {}", event);
        DeviceInfo info = repository.get(event.getDeviceMac());
        if (info != null) {
            DeviceControlResponse response = repository.query(info, event.getChildDeviceMac(), event.getParamCodes());
            QueueMessage message = event.copy();
            // A missing response code is reported as 0. A present code, including a nonzero one,
            // is passed through unchanged.
            message.setCode(response.getRespCode() == null ? 0 : response.getRespCode());
            // This expects the query response to carry data; getData() is read without a null
            // check before the reply is published.
            message.singleton("params", response.getData().getParams());
            publisher.publish(new QueueMessageEventResult(message));
        }
    }
}
