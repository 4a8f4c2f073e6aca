/*
 * STAND-IN: the gateway firmware API cannot be had; this bundle only stands in for it so that the
 * plug-ins can run on an ordinary machine (see README, "Stand-ins").
 */
package com.gcable.service.gateway;

public interface UGatewayLan {
    /**
     * @return {"hostArr":[{"mac":"aa:bb:cc:dd:ee:ff"}]}
     */
    String getHostBlackList();

    /**
     * @param black true adds the mac to the blacklist, false removes it
     */
    boolean setHostBlack(String mac, boolean black);

    /**
     * @return {"hostArr":[{"name":..,"ip":..,"mac":..,"type":"WiFi|Ethernet|USB","time":..}]}
     */
    String getHostList();
}
