/*
 * STAND-IN: the gateway firmware API cannot be had; this bundle only stands in for it so that the
 * plug-ins can run on an ordinary machine (see README, "Stand-ins").
 */
package com.gcable.service.gateway.standin;

import com.gcable.service.gateway.UGatewayCA;
import com.gcable.service.gateway.UGatewayDeviceInfo;
import com.gcable.service.gateway.UGatewaySetup;
import com.gcable.service.gateway.UGatewaySoftwareInfo;
import com.gcable.service.gateway.UGatewayStorage;

import java.io.File;
import java.lang.management.ManagementFactory;

import org.osgi.framework.BundleContext;

import static com.gcable.service.gateway.standin.StandInActivator.setting;

/**
 * Device identity, firmware, load and storage of this machine; storage folders come from the settings
 * gateway.storage.internal / gateway.storage.external and are created when missing.
 */
public class SystemStandIn implements UGatewayDeviceInfo, UGatewayCA, UGatewaySoftwareInfo, UGatewayStorage, UGatewaySetup {

    private final String sn;
    private final String caCard;
    private final String firmwareVersion;
    private final String latestFirmwareVersion;
    private final File internal;
    private final File external;
    private int reboots;

    SystemStandIn(BundleContext context) {
        sn = setting(context, "gateway.sn", "SN0000000001");
        caCard = setting(context, "gateway.ca", "CA0000000001");
        firmwareVersion = setting(context, "gateway.firmware.version", "1.0.0");
        latestFirmwareVersion = setting(context, "gateway.firmware.latest", firmwareVersion);
        internal = folder(setting(context, "gateway.storage.internal", "storage/internal"));
        external = folder(setting(context, "gateway.storage.external", "storage/external"));
    }

    private static File folder(String path) {
        File file = new File(path).getAbsoluteFile();
        file.mkdirs();
        return file;
    }

    @Override
    public String getSN() {
        return sn;
    }

    @Override
    public String getCACard() {
        return caCard;
    }

    @Override
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public boolean isLastVersion() {
        return firmwareVersion.equals(latestFirmwareVersion);
    }

    @Override
    public int getCPUUsage() {
        double load = ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage();
        int percent = (int) (100 * load / Runtime.getRuntime().availableProcessors());
        return Math.max(0, Math.min(100, percent));
    }

    @Override
    public int getMemUsage() {
        Runtime runtime = Runtime.getRuntime();
        return (int) (100 * (runtime.totalMemory() - runtime.freeMemory()) / runtime.totalMemory());
    }

    @Override
    public String getInternalStoragePath() {
        return internal.getPath();
    }

    @Override
    public String getExternalStorageDirectory() {
        return external.getPath();
    }

    @Override
    public long getInternalFreeStorage() {
        return internal.getUsableSpace();
    }

    @Override
    public long getExternalFreeStorage() {
        return external.getUsableSpace();
    }

    @Override
    public synchronized void reboot() {
        reboots++;
        System.out.println("gateway stand-in: reboot requested (" + reboots + ")");
    }
}
