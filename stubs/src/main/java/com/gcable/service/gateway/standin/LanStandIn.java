/*
 * STAND-IN: the gateway firmware API cannot be had; this bundle only stands in for it so that the
 * plug-ins can run on an ordinary machine (see README, "Stand-ins").
 */
package com.gcable.service.gateway.standin;

import com.gcable.service.gateway.UGatewayLan;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Connected hosts, taken from the setting gateway.hosts ("name|ip|mac|type" entries separated by ","),
 * and the host blacklist.
 */
public class LanStandIn implements UGatewayLan {

    private final Gson gson = new Gson();
    private final List<Map<String, String>> hosts = new LinkedList<>();
    private final Set<String> blackList = new LinkedHashSet<>();

    LanStandIn(String hostSetting) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (hostSetting != null) {
            for (String entry : hostSetting.split(",")) {
                String[] parts = entry.trim().split("\\|");
                if (parts.length == 4) {
                    Map<String, String> host = new LinkedHashMap<>();
                    host.put("name", parts[0]);
                    host.put("ip", parts[1]);
                    host.put("mac", parts[2]);
                    host.put("type", parts[3]);
                    host.put("time", time);
                    hosts.add(host);
                }
            }
        }
    }

    @Override
    public synchronized String getHostBlackList() {
        List<Map<String, String>> list = new LinkedList<>();
        for (String mac : blackList) {
            list.add(Collections.singletonMap("mac", mac));
        }
        return gson.toJson(Collections.singletonMap("hostArr", list));
    }

    @Override
    public synchronized boolean setHostBlack(String mac, boolean black) {
        return black ? blackList.add(mac) : blackList.remove(mac);
    }

    @Override
    public synchronized String getHostList() {
        return gson.toJson(Collections.singletonMap("hostArr", hosts));
    }
}
