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
public class NetInfo {
    private String SSID;
    private String password;
    private String encrypt;
    /**
     * The builder does not use this initializer, but an unset channel still ends up 0 as the int
     * default.
     */
    private int channel = 0;

    /**
     * Package-private, so code outside this package creates instances only through the builder.
     */
    NetInfo(String SSID, String password, String encrypt, int channel) {
        this.SSID = SSID;
        this.password = password;
        this.encrypt = encrypt;
        this.channel = channel;
    }
}
