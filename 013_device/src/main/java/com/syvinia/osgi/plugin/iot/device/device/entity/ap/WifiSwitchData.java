/*
 * Holds a radio name with an int enable flag; instances come from the Lombok builder, which calls
 * the package-private constructor.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity.ap;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
public class WifiSwitchData {
    private String Radio;
    private int Enable;

    WifiSwitchData(String Radio, int Enable) {
        this.Radio = Radio;
        this.Enable = Enable;
    }
}
