/*
 * Callback to run once services of all the listed types are available.
 */
package com.syvinia.osgi.ipojo.context.defaults.service.listener;

public interface MultipleBundleServiceRefresher {
    void onRefresh(Object ...services);
    Class<?>[] forType();
    boolean repeat();
}
