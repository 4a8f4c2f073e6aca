/*
 * Settings bean filled from default.conf.json, with storage and networking services injected into
 * it. It derives two values used elsewhere: where the task repository is saved, and which local
 * address outgoing downloads bind to.
 */
package com.syvinia.osgi.plugin.iot.download;

import com.gcable.service.gateway.UGatewayStorage;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.enhance.file.from.FromFile;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.helper.api.NetWorkingHelper;

import java.net.InetAddress;

import lombok.Data;

import org.osgi.service.log.Logger;

@Data
@FromFile("default.conf.json")
public class DefaultConf {
    @Reference
    private UGatewayStorage storage;
    @Log("Download")
    private Logger logger;
    private boolean simulator;
    @Reference
    private NetWorkingHelper netWorkingHelper;

    public String getTaskSavePath() {
        // TaskRepository saves its task records to this path under the gateway's internal storage.
        return storage.getInternalStoragePath() + "/.download.task.repository";
    }

    public InetAddress getNetworkAddress() {
        // DownloadTask binds each HTTP request to this address, so downloads leave through this
        // interface.
        return netWorkingHelper.getPublicInetAddress();
    }
}
