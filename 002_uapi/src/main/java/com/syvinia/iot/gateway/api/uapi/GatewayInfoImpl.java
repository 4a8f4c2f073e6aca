/*
 * Answers gateway identity, firmware, load and storage queries by forwarding each call to one of
 * four referenced device services. It keeps no state of its own except the public address name.
 * The only combined result is the hardware snapshot, which reads CPU usage and memory usage in two
 * separate calls. The class also carries an annotation naming a JSON configuration file.
 */
package com.syvinia.iot.gateway.api.uapi;

import com.gcable.service.gateway.UGatewayCA;
import com.gcable.service.gateway.UGatewayDeviceInfo;
import com.gcable.service.gateway.UGatewaySoftwareInfo;
import com.gcable.service.gateway.UGatewayStorage;
import com.syvinia.iot.gateway.api.interfaces.GatewayInfo;
import com.syvinia.iot.gateway.api.interfaces.entry.HardwareInfo;
import com.syvinia.osgi.ipojo.context.defaults.bundle.Reference;
import com.syvinia.osgi.ipojo.context.defaults.file.FromFile;

@FromFile("iot.default.conf.json")
public class GatewayInfoImpl implements GatewayInfo {
    @Reference
    private UGatewayDeviceInfo uGatewayDeviceInfo;
    @Reference
    private UGatewayCA uGatewayCA;
    @Reference
    private UGatewaySoftwareInfo uGatewaySoftwareInfo;
    @Reference
    private UGatewayStorage uGatewayStorage;

    /**
     * Starts as the literal shown and changes only through the setter below. No service call reads
     * or writes it.
     */
    private String publicInetAddressName = "HSB1";

    @Override
    public String getSerialNumber() {
        return uGatewayDeviceInfo.getSN();
    }

    @Override
    public String getCACardNumber() {
        return uGatewayCA.getCACard();
    }

    public String getFirmwareVersion() {
        return uGatewaySoftwareInfo.getFirmwareVersion();
    }

    public boolean isLastVersion() {
        return uGatewaySoftwareInfo.isLastVersion();
    }

    public HardwareInfo getHardwareInfo() {
        // The two usage figures are fetched one after another, so they may come from slightly
        // different moments.
        return HardwareInfo.builder()
                .processorUtilization(uGatewaySoftwareInfo.getCPUUsage())
                .memoryUtilization(uGatewaySoftwareInfo.getMemUsage())
                .build();
    }

    public String getInternalStoragePath() {
        return uGatewayStorage.getInternalStoragePath();
    }

    public String getExternalStoragePath() {
        return uGatewayStorage.getExternalStorageDirectory();
    }

    /**
     * Returns the service's free-space figure for internal storage, not its total size. The
     * external variant below works the same way.
     */
    public long getInternalStorageSpace() {
        return uGatewayStorage.getInternalFreeStorage();
    }

    public long getExternalStorageSpace() {
        return uGatewayStorage.getExternalFreeStorage();
    }

    public String getPublicInetAddressName() {
        return publicInetAddressName;
    }

    public void setPublicInetAddressName(String publicInetAddressName) {
        this.publicInetAddressName = publicInetAddressName;
    }
}
