/*
 * Answers gateway-discovery CoAP POSTs on "searchgw". A reply is made only when the JSON names one
 * of the two accepted device keys in either searchKey or searchAck, and the version is exactly
 * "V3". Otherwise the handler returns without responding. After replying, it also POSTs the same
 * response body to the sender's own "qlink/searchack" resource.
 */
package com.syvinia.osgi.plugin.iot.device.device.resources.qlink;

import com.google.gson.Gson;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.device.device.entity.qlink.SearchGw;
import com.syvinia.osgi.plugin.iot.device.device.entity.qlink.SearchGwResponse;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.coap.MediaTypeRegistry;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.osgi.service.log.Logger;

@Component
public class SearchGwResource extends CoapResource {


    public SearchGwResource() {
        super("searchgw");
    }

    private Gson gson = new Gson();
    @Log("Device")
    private Logger logger;

    @Override
    public void handlePOST(CoapExchange exchange) {
        logger.debug("收到查找网关请求 {}", exchange.getRequestText());
        SearchGw searchGw = gson.fromJson(exchange.getRequestText(), SearchGw.class);
        // Each comparison puts the constant first, so a missing searchKey or searchAck field
        // compares false instead of throwing.
        if ("ANDLINK-DEVICE".equals(searchGw.getSearchKey()) || "ANDLINK-DEVICE".equals(searchGw.getSearchAck())
                || "ULINK-DEVICE".equals(searchGw.getSearchAck()) || "ULINK-DEVICE".equals(searchGw.getSearchKey())) {
            if ("V3".equals(searchGw.getAndlinkVersion())) {
                SearchGwResponse response = new SearchGwResponse();
                response.setSearchAck("ANDLINK-GW");
                response.setAndlinkVersion("V3");
                exchange.respond(gson.toJson(response));
                logger.debug("返回查找网关请求响应 {}", response);
                // 同时要异步返回一次请求
                try {
                    String deviceIp = exchange.getSourceAddress().getHostAddress();
                    // The callback address is the request's source host on 5683, the standard CoAP
                    // port, regardless of which port the request came from.
                    CoapClient coapClient = new CoapClient(String.format("coap://%s:5683/qlink/searchack", deviceIp));
                    coapClient.setTimeout(5000L);
                    // CoapClient.post blocks for up to the 5000 ms timeout; any exception is
                    // caught and logged, so the reply already sent is unaffected.
                    coapClient.post(gson.toJson(response), MediaTypeRegistry.TEXT_PLAIN);
                    logger.debug("异步返回查找网关请求响应 {}", response);
                } catch (Exception e) {
                    logger.error("异步返回查找网关请求发生错误", e);
                }
            }
        }
    }
}
