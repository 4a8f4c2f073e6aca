/*
 * Supplies the GatewayInfo bean that the helper tests run on: it names the loopback interface as
 * the public NIC and places external storage under target/storage, while the other getters return
 * null, false or 0.
 */
package com.syvinia.iot.include.helper.test;

import com.syvinia.iot.gateway.api.interfaces.GatewayInfo;
import com.syvinia.iot.gateway.api.interfaces.entry.HardwareInfo;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;

import java.io.File;

/**
 * The helpers' GatewayInfo: loopback as the public NIC, external storage under target/.
 */
@Component
public class TestGatewayInfo implements GatewayInfo {

    /**
     * The path is made absolute against the working directory when the class loads, so the tests
     * can compare it with files that GatewayFile returns and check canonical paths against it.
     */
    public static final String ROOT = new File("target/storage").getAbsolutePath();

    /**
     * Naming lo makes the public address loopback, which the HTTP test expects as 127.0.0.1.
     */
    public String getPublicInetAddressName() { return "lo"; }
    public String getSerialNumber() { return null; }
    public String getCACardNumber() { return null; }
    public String getFirmwareVersion() { return null; }
    public boolean isLastVersion() { return false; }
    public HardwareInfo getHardwareInfo() { return null; }
    public String getInternalStoragePath() { return null; }
    public String getExternalStoragePath() { return ROOT; }
    public long getInternalStorageSpace() { return 0; }
    public long getExternalStorageSpace() { return 0; }
}
