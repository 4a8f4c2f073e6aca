/*
 * Resolves the local address that outgoing requests should bind to, and offers it as a
 * NetWorkingHelper service. The first call to getPublicInetAddress looks up the network interface
 * named by the injected GatewayInfo and keeps its first IPv4 address in a field, which later calls
 * return. On any lookup failure it falls back to the host's own address.
 */
package com.syvinia.iot.include.helper;

import com.syvinia.iot.gateway.api.interfaces.GatewayInfo;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.file.FromFile;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;
import com.syvinia.osgi.ipojo.context.defaults.service.BundleService;
import com.syvinia.osgi.plugin.helper.api.NetWorkingHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;

import lombok.Data;
import org.osgi.service.log.Logger;

@FromFile("iot.default.conf.json")
@BundleService(NetWorkingHelper.class)
@Data
public class DefaultHelper implements NetWorkingHelper {
    @Log("Helper")
    private Logger logger;

    @Requires
    private GatewayInfo gatewayInfo;

    /**
     * Stays null until a lookup succeeds, so every call repeats the search while it is null.
     */
    private InetAddress publicInetAddress;

    public InetAddress getPublicInetAddress() {
        if (publicInetAddress == null)
            try {
                // NetworkInterface.getByName returns null for an unknown name, so the chained
                // getInetAddresses call then throws and the catch block takes over.
                Enumeration<InetAddress> addressEnumeration = NetworkInterface.
                        getByName(gatewayInfo.getPublicInetAddressName()).getInetAddresses();
                InetAddress inetAddress;
                // IPv6 entries are skipped; if the interface has no IPv4 address, the field stays
                // null and null is returned.
                while (addressEnumeration.hasMoreElements())
                    if ((inetAddress = addressEnumeration.nextElement()) instanceof Inet4Address) {
                        publicInetAddress = inetAddress;
                        logger.debug("网卡 {} 初始化完成 {}", gatewayInfo.getPublicInetAddressName(), inetAddress);
                        break;
                    }
            } catch (Exception e) {
                try {
                    publicInetAddress = InetAddress.getLocalHost();
                    logger.debug("初始化默认网卡 {}", publicInetAddress.getHostAddress());
                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                    logger.warn("获取默认网卡失败", e1);
                }
                // The interface error is logged after the fallback, whether or not the fallback
                // succeeded.
                logger.warn("网卡 {} 初始化失败", gatewayInfo.getPublicInetAddressName(), e);
            }
        return publicInetAddress;
    }
}
