/*
 * Callback to run once a service of one given type becomes available.
 */
package com.syvinia.osgi.ipojo.context.defaults.service.listener;

public interface BundleServiceRefresher<S> {
    void onRefresh(S service);
    Class<S> forType();
    boolean repeat();
}
