/*
 * Configuration bean annotated to be filled from default.conf.json, holding the accepted AP type
 * list and deriving where the device repository file lives in gateway internal storage.
 */
package com.syvinia.osgi.plugin.iot.device;

import com.gcable.service.gateway.UGatewayStorage;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.enhance.file.from.FromFile;

import java.util.Collections;
import java.util.List;

import lombok.Data;

@FromFile("default.conf.json")
@Data
public class DefaultConf {
    @Reference
    private UGatewayStorage storage;

    private List<String> apType = Collections.singletonList("30103");

    public String getDeviceInfoSavePath() {
        return this.storage.getInternalStoragePath() + "/.device.repository";
    }
}
