/*
 * Takes devices offline once they have not been seen for five minutes. after() schedules execute()
 * on one scheduler thread every 40 seconds, starting 40 seconds after start-up, and stop() shuts
 * the scheduler down. Each pass reads the last-seen time that DeviceRepository keeps for each
 * record. A time of -1 marks a device already taken offline, so the device is skipped until a
 * later online request sets a real time again.
 */
package com.syvinia.osgi.plugin.iot.device.device.repository;

import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.inject.interfaces.ApplicationContextStopCallback;
import com.syvinia.osgi.module.inject.interfaces.InitializeBean;
import com.syvinia.osgi.module.inject.utils.StringUtils;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.osgi.framework.BundleContext;
import org.osgi.service.log.Logger;

@Component
public class DeviceCheckTimedTaskEvent implements InitializeBean, ApplicationContextStopCallback {
    @Requires
    private DeviceRepository repository;
    @Log("Device")
    private Logger logger;

    /**
     * One thread means two passes never overlap, and scheduleWithFixedDelay counts the 40 seconds
     * from the end of each pass.
     */
    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    @Override
    public void after() {
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        }, 40, 40, TimeUnit.SECONDS);
    }

    /**
     * The check ends with the bundle; a new start creates a new bean and scheduler.
     */
    @Override
    public void stop(ApplicationContext context, BundleContext bundleContext) {
        executor.shutdown();
    }

    public void execute() {
        logger.debug("心跳检查开始");
        // The loop runs over a copied list of keys, because offLine writes the record back into
        // the repository while the loop is still running.
        List<String> keys = new LinkedList<>(repository.keys());
        for (String key : keys) {
            DeviceInfo deviceInfo = repository.get(key);
            logger.debug("心跳检查 deviceId:{} time:{} delay:{}", deviceInfo.getDeviceId(), deviceInfo.getTime(), System.currentTimeMillis() - deviceInfo.getTime());
            // Records with an empty device id are never checked or taken offline.
            if (!StringUtils.isEmpty(deviceInfo.getDeviceId())) {
                // Example: last seen at 10:00:00 and checked at 10:05:10 gives 310000 ms, which is
                // at least 300000, so the device goes offline. offLine is passed a null child, so
                // it sets the time to -1 and the next pass skips the device.
                if (deviceInfo.getTime() != -1 && System.currentTimeMillis() - deviceInfo.getTime() >= 1000 * 60 * 5) {
                    logger.debug("设备下线 {}", deviceInfo.getDeviceId());
                    repository.offLine(deviceInfo, null);
                }
            }
        }
        logger.debug("心跳检查结束");
    }
}
