/*
 * Search reply carrying searchAck and andlinkVersion strings, with Lombok-generated accessors and
 * equality.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.qlink;

import lombok.Data;

@Data
public class SearchGwResponse {
    private String searchAck;
    private String andlinkVersion;
}
