/*
 * Receives Ping events two ways, through the EventListener interface and through an @ListenEvent
 * method whose extra Gson parameter the context fills; each path adds its own text to Host.SEEN.
 */
package com.syvinia.osgi.ipojo.context.test.event;

import com.google.gson.Gson;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.defaults.event.annotation.ListenEvent;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventListener;
import com.syvinia.osgi.ipojo.context.test.Host;

@Component
public class PingListener implements EventListener<Ping> {

    @Override
    public String[] topic() {
        // A throwaway Ping keeps the listener's topic equal to the one Ping is published on.
        return new Ping().topic();
    }

    @Override
    public void handleEvent(Ping event) {
        Host.SEEN.add("listener " + event.text);
    }

    @Override
    public void exception(Exception e, Ping event) {
    }

    @Override
    public Class<Ping> forType() {
        return Ping.class;
    }

    /** The Gson parameter comes from the context. */
    @ListenEvent(Ping.class)
    public void onPing(Ping event, Gson gson) {
        // gson != null reports whether the context supplied the parameter; EventTest expects true.
        Host.SEEN.add("method " + event.text + " " + (gson != null));
    }
}
