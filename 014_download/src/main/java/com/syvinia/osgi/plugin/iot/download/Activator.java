/*
 * Bundle activator for the download plugin, registered as a component; once the application
 * context has started, the start callback only writes a debug line to the Download logger.
 */
package com.syvinia.osgi.plugin.iot.download;

import com.syvinia.osgi.module.inject.ApplicationBundleActivator;
import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.interfaces.ApplicationContextStartCallback;
import com.syvinia.osgi.module.log.Log;

import org.osgi.framework.BundleContext;
import org.osgi.service.log.Logger;

@Component
public class Activator extends ApplicationBundleActivator implements ApplicationContextStartCallback {

    @Log("Download")
    private Logger logger;

    public void start(ApplicationContext context, BundleContext bundleContext) {
        logger.debug("远程下载插件启动完成");
    }

}
