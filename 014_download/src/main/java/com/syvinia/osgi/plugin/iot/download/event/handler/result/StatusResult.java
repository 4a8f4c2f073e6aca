/*
 * Reply that carries only a success flag, passed to singleton under the key "success".
 */
package com.syvinia.osgi.plugin.iot.download.event.handler.result;

import com.syvinia.osgi.plugin.iot.download.entity.DownloadResult;

public class StatusResult extends DownloadResult {
    public StatusResult(boolean success) {
        super.singleton("success", success);
    }

}
