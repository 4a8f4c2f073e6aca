/*
 * A reply whose data carries just the success flag passed to the constructor.
 */
package com.syvinia.osgi.plugin.iot.download.event;

import com.syvinia.osgi.plugin.iot.download.entity.DownloadResult;

public class DownloadOptionResult extends DownloadResult {

    public DownloadOptionResult(boolean success) {
        singleton("success", success);
    }
}
