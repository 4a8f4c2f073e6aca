/*
 * Wraps one task value in a reply by passing it to the inherited singleton method under the key
 * "task".
 */
package com.syvinia.osgi.plugin.iot.download.event.handler.result;

import com.syvinia.osgi.plugin.iot.download.entity.DownloadResult;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadTaskValue;

public class GetTaskResult extends DownloadResult {
    public GetTaskResult(DownloadTaskValue info) {
        super.singleton("task", info);
    }

}
