/*
 * Greeter keyed zh, chosen by Holder's @Qualifier field and by the map's zh key.
 */
package com.syvinia.osgi.ipojo.context.test.inject;

import com.syvinia.osgi.ipojo.context.bean.annotation.Component;

@Component(name = "zh")
public class ZhGreeter implements Greeter {
    @Override
    public String forType() {
        return "zh";
    }
}
