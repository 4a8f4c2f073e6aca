/*
 * Supplier service marked @Primary, returning primary; BundleServiceTest expects the framework to
 * hand out this one while the context runs.
 */
package com.syvinia.osgi.ipojo.context.test.service;

import com.syvinia.osgi.ipojo.context.bean.annotation.Primary;
import com.syvinia.osgi.ipojo.context.defaults.service.BundleService;

import java.util.function.Supplier;

@BundleService(Supplier.class)
@Primary
public class PrimarySupplier implements Supplier<String> {
    @Override
    public String get() {
        return "primary";
    }
}
