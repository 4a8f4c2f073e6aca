/*
 * Non-primary Supplier service returning plain; BundleServiceTest expects it never to be the one
 * looked up.
 */
package com.syvinia.osgi.ipojo.context.test.service;

import com.syvinia.osgi.ipojo.context.defaults.service.BundleService;

import java.util.function.Supplier;

@BundleService(Supplier.class)
public class PlainSupplier implements Supplier<String> {
    @Override
    public String get() {
        return "plain";
    }
}
