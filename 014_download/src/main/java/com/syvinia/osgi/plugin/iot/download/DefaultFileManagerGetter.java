/*
 * Builds one FileManager rooted at the gateway's external storage directory and hands it out, so
 * download paths resolve against that root.
 */
package com.syvinia.osgi.plugin.iot.download;

import com.gcable.service.gateway.UGatewayStorage;
import com.syvinia.osgi.module.file.FileManager;
import com.syvinia.osgi.module.file.FileManagerFactory;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.inject.interfaces.InitializeBean;

@Component
public class DefaultFileManagerGetter implements InitializeBean {
    @Requires
    private FileManagerFactory factory;
    @Reference
    private UGatewayStorage storage;

    private FileManager manager;

    /**
     * Init callback from the injection framework; until it runs, get returns null, so the factory
     * and storage references must already be set.
     */
    public void after() {
        this.manager = factory.getManager(storage.getExternalStorageDirectory());
    }

    public FileManager get() {
        return manager;
    }

}
