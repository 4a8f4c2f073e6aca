package com.syvinia.osgi.ipojo.context.test.inject;

import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;

/** Holder and Partner hold each other. */
@Component
public class Partner {
    /**
     * Points back at Holder, closing the cycle.
     */
    @Requires
    Holder holder;
}
