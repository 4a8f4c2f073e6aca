/*
 * Wraps either kind of refresher so the factory and the event listener can handle both the same
 * way. forType returns the required types as an array, and invoke unpacks the arguments for
 * whichever interface is wrapped. A run flag limits a non-repeating refresher to one call. Hashing
 * and equality follow the wrapped refresher's hash code.
 */
package com.syvinia.osgi.ipojo.context.defaults.service.listener;

public class BundleServiceRefresherHub {
    private Object refresher;
    private boolean run = true;
    private boolean repeat;
    public BundleServiceRefresherHub(Object refresher,boolean repeat){
        this.refresher = refresher;
        this.repeat = repeat;
    }

    // Non-repeating refreshers run only until their first invocation
    public boolean isRun() {
        return repeat || run;
    }

    public Class<?>[] forType(){
        return refresher instanceof BundleServiceRefresher ? new Class[]{((BundleServiceRefresher) refresher).forType()} : ((MultipleBundleServiceRefresher)refresher).forType();
    }

    public void invoke(Object... services){
        if(refresher instanceof BundleServiceRefresher){
            ((BundleServiceRefresher) refresher).onRefresh(services[0]);
            run = false;
        }
        else if(refresher instanceof MultipleBundleServiceRefresher){
            ((MultipleBundleServiceRefresher) refresher).onRefresh(services);
            run = false;
        }
    }

    @Override
    public int hashCode() {
        return refresher.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.hashCode() == hashCode();
    }
}
