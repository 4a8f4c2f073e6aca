/*
 * Lombok-generated data holder wrapping a list of HostBlack entries.
 */
package com.syvinia.iot.gateway.api.uapi.entry.lan;

import java.util.List;

import lombok.Data;

@Data
public class HostBlackList {

    /**
     * Stays null until set, since no empty list is assigned.
     */
    private List<HostBlack> hostArr;

}
