package com.syvinia.iot.include.helper;

import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.utils.StringUtils;

/**
 * MAC地址格式化
 */
@Component
public class MacAddressHelper {

    /**
     * Turns an even-length MAC into colon-separated pairs, for example "a1b2c3" becomes
     * "a1:b2:c3"; a MAC that already has colons, or an empty or odd-length one, is returned as given.
     */
    public String addColon(String mac) {
        if (StringUtils.isEmpty(mac) || mac.contains(":") || mac.length() % 2 != 0) {
            return mac;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < mac.length(); i += 2) {
            // The separator goes only between pairs, never first or last.
            if (i > 0) {
                result.append(':');
            }
            // Copies two characters at a time without a substring; case is kept and nothing checks
            // for hex digits.
            result.append(mac, i, i + 2);
        }
        return result.toString();
    }
}
