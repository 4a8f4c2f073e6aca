/*
 * Greeter keyed en and marked primary, so an unqualified Greeter field receives this one.
 */
package com.syvinia.osgi.ipojo.context.test.inject;

import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Primary;

@Component(name = "en")
@Primary
public class EnGreeter implements Greeter {
    @Override
    public String forType() {
        return "en";
    }
}
