/*
 * Publishes a plugin start or stop notice when the application context reports those lifecycle
 * events. Each notice is a VertxMessage carrying the bundle's symbolic name, its version and the
 * current time in milliseconds. It is wrapped as an action message and sent through the injected
 * event publisher. Both injected references must be present before either callback runs.
 */
package com.syvinia.iot.include.entity.vertx.message;

import com.syvinia.iot.include.entity.vertx.VertxMessage;
import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.ApplicationContextStartCallBack;
import com.syvinia.osgi.ipojo.context.ApplicationContextStopCallBack;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.event.EventPublisher;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * @Description 默认的消息处理插件
 * 默认会发送插件启动、停止消息
 */
@Component
public class PluginMessageManager implements ApplicationContextStartCallBack, ApplicationContextStopCallBack {
    /**
     * 引用bundle上下文
     */
    @Requires
    private BundleContext context;
    /**
     * 引用事件发布器
     */
    @Requires
    private EventPublisher publisher;

    @Override
    public void onStarted(ApplicationContext applicationContext, BundleContext bundleContext) {
        this.pluginStart();
    }

    @Override
    public void onStoped(ApplicationContext applicationContext, BundleContext bundleContext) {
        this.pluginStop();
    }

    /**
     * The code stays 0, so action() adds success=true before wrapping.
     */
    public void pluginStart() {
        VertxMessage message = new VertxMessage();

        Bundle bundle = context.getBundle();
        // action(String) sets the action name, and the following no-argument action() converts the
        // chained message into a VertxActionMessage.
        publisher.publish(message.single("pluginName", bundle.getSymbolicName())
                .single("version", bundle.getVersion().toString())
                .single("time", System.currentTimeMillis())
                .action("plugin-start-message")
                .action());
    }

    /**
     * Mirrors pluginStart, differing only in the action name.
     */
    public void pluginStop() {
        VertxMessage message = new VertxMessage();

        Bundle bundle = context.getBundle();
        publisher.publish(message.single("pluginName", bundle.getSymbolicName())
                .single("version", bundle.getVersion().toString())
                .single("time", System.currentTimeMillis())
                .action("plugin-stop-message")
                .action());

    }

}
