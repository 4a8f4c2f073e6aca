/*
 * Wraps a list of store strings in a reply by passing it to the inherited singleton method under
 * the key "stores".
 */
package com.syvinia.osgi.plugin.iot.download.event.handler.result;

import com.syvinia.osgi.plugin.iot.download.entity.DownloadResult;

import java.util.List;

public class GetStoreResult extends DownloadResult {
    public GetStoreResult(List<String> stores) {
        super.singleton("stores", stores);
    }

}
