/*
 * Turns the LAN service's JSON replies into Java lists, parsing both with the injected Gson: one
 * list of blacklisted MAC addresses and one of connected hosts. Adding or removing a blacklist
 * entry is a single call to the same service method, with the flag set to true or false. Each list
 * is built fresh on every call, so callers receive a new LinkedList they may modify.
 */
package com.syvinia.iot.gateway.api.uapi;

import com.gcable.service.gateway.UGatewayLan;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvinia.iot.gateway.api.interfaces.GatewayLan;
import com.syvinia.iot.gateway.api.interfaces.entry.lan.Host;
import com.syvinia.iot.gateway.api.interfaces.entry.lan.HostType;
import com.syvinia.iot.gateway.api.uapi.entry.lan.HostBlack;
import com.syvinia.iot.gateway.api.uapi.entry.lan.HostBlackList;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.bundle.Reference;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Component
public class GatewayLanImpl implements GatewayLan {
    @Reference
    private UGatewayLan lan;

    @Requires
    private Gson gson;

    public List<String> getHostBlackList() {
        String json = lan.getHostBlackList();
        // The reply is bound to HostBlackList, and only the MAC of each entry in its host array is
        // kept, in reply order.
        HostBlackList list = gson.fromJson(json, HostBlackList.class);
        List<String> macs = new LinkedList<>();
        for (HostBlack black : list.getHostArr()) {
            macs.add(black.getMac());
        }
        return macs;
    }

    public boolean addHostBlack(String mac) {
        return lan.setHostBlack(mac, true);
    }

    public boolean removeHostBlack(String mac) {
        return lan.setHostBlack(mac, false);
    }

    public List<Host> getHostList() {
        // The TypeToken keeps the nested generic map type that Gson needs. A plain class literal
        // would lose the element types.
        Type type = new TypeToken<Map<String, List<Map<String, String>>>>() {
        }.getType();
        Map<String, List<Map<String, String>>> list = gson.fromJson(lan.getHostList(), type);
        List<Host> hosts = new LinkedList<>();
        for (Map<String, String> map : list.get("hostArr")) {
            hosts.add(Host.builder()
                    .name(map.get("name"))
                    .ip(map.get("ip"))
                    .mac(map.get("mac"))
                    .type(HostType.getByValue(map.get("type")))
                    .time(map.get("time"))
                    .build());
        }
        return hosts;
    }
}
