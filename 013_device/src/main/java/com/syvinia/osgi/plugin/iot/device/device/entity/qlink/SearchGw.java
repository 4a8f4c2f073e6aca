/*
 * Gateway search request holding searchKey, searchAck and andlinkVersion strings with Lombok
 * accessors.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.qlink;

import lombok.Data;

@Data
public class SearchGw {
    private String searchKey;
    private String searchAck;
    private String andlinkVersion;
}
