/*
 * Watches for the Late service in two ways, as a BundleServiceRefresher for Late and through a
 * @BundleRefresher method that needs both Late and a Gson bean; each adds its own marker to
 * Host.SEEN.
 */
package com.syvinia.osgi.ipojo.context.test.refresher;

import com.google.gson.Gson;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.defaults.service.listener.BundleServiceRefresher;
import com.syvinia.osgi.ipojo.context.defaults.service.listener.annotation.BundleRefresher;
import com.syvinia.osgi.ipojo.context.test.Host;
import com.syvinia.osgi.ipojo.context.test.refresher.RefresherTest.Late;

@Component
public class Watcher implements BundleServiceRefresher<Late> {

    @Override
    public void onRefresh(Late service) {
        Host.SEEN.add("refresher");
    }

    @Override
    public Class<Late> forType() {
        return Late.class;
    }

    /**
     * False: RefresherTest expects no further call when Late is registered again.
     */
    @Override
    public boolean repeat() {
        return false;
    }

    /** Gson is a bean of the context, Late an OSGi service that comes later. */
    @BundleRefresher({Late.class, Gson.class})
    public void both(Late late, Gson gson) {
        Host.SEEN.add("method");
    }
}
