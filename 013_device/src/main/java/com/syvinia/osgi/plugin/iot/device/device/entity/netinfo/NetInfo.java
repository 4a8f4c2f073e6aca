package com.syvinia.osgi.plugin.iot.device.device.entity.netinfo;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
@NoArgsConstructor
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
     * Package-private: the builder uses it; code outside this package fills a no-arg instance
     * through the setters.
     */
    NetInfo(String SSID, String password, String encrypt, int channel) {
        this.SSID = SSID;
        this.password = password;
        this.encrypt = encrypt;
        this.channel = channel;
    }

    /**
     * The gateway's Wi-Fi settings hold the channel as text, e.g. "6".
     */
    public void setChannel(String channel) {
        this.channel = Integer.parseInt(channel);
    }
}
