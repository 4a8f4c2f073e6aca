/*
 * Adapts an EventListener to the OSGi EventHandler interface. Each incoming event is queued on one
 * static executor that all decorators share. The task rebuilds the listener's entity type from the
 * event's JSON property with Gson, calls the listener, and publishes an EventExecuteReplyEvent
 * reporting success. On failure it calls the listener's exception callback instead and publishes a
 * failure reply carrying the stack trace text. Equality depends only on the wrapped listener.
 */
package com.syvinia.osgi.ipojo.context.defaults.event.decorator;

import com.google.gson.Gson;
import com.syvinia.osgi.ipojo.context.defaults.event.EventPublisher;
import com.syvinia.osgi.ipojo.context.defaults.event.defaults.EventExecuteReplyEvent;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;
import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * 监听器装饰器
 */
public class EventListenerDecorator implements EventHandler {
    private static Gson gson = new Gson();
    private EventListener<EventEntity> listener;
    private EventPublisher publisher;
    /**
     * One shared thread runs every listener in order, so a slow handler delays all others and
     * handleEvent returns at once even for sendEvent. Shut down when the context stops; the next
     * start's first decorator makes a new one.
     */
    private static volatile ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void handleEvent(Event event) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                EventEntity eventEntity = null;
                // forType gives the class that Gson builds from the JSON, e.g. the ListenEvent
                // value for a MethodEventListener.
                Class<EventEntity> entityClass = listener.forType();
                try {
                    Object json = event.getProperty(EventPublisher.EVENT_JSON_CONTENT_NAME);
                    // Events without the JSON property, such as those from EventPublisher's
                    // map-based publish, are skipped with no listener call and no reply.
                    if (json != null) {
                        eventEntity = gson.fromJson(json.toString(), entityClass);
                        listener.handleEvent(entityClass.cast(eventEntity));
                        // The reply is sent inside the try, so an error while publishing it is
                        // also reported through the failure path below.
                        publisher.publish(new EventExecuteReplyEvent(event.getTopic(), System.currentTimeMillis(), null, true, event));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // eventEntity is still null when the JSON could not be parsed; if the
                        // listener's exception handler throws, it is called once more with that
                        // new exception and no entity.
                        listener.exception(e, entityClass.cast(eventEntity));
                    } catch (Exception e1) {
                        listener.exception(e1, null);
                    }
                    //转换错误信息
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // The full stack trace is captured as text so that the failure reply can carry
                    // it.
                    e.printStackTrace(new PrintStream(outputStream));
                    String errorMessage = new String(outputStream.toByteArray());
                    try {
                        outputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    publisher.publish(new EventExecuteReplyEvent(event.getTopic(), System.currentTimeMillis(), errorMessage, false, event));
                }
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EventListenerDecorator)) return false;
        EventListenerDecorator that = (EventListenerDecorator) o;
        return Objects.equals(listener, that.listener);
    }

    @Override
    public int hashCode() {

        return Objects.hash(listener);
    }

    public EventListenerDecorator(EventListener<EventEntity> listener, EventPublisher publisher) {
        this.listener = listener;
        this.publisher = publisher;
        // Checked on every construction, so any decorator built after a shutdown gets a running
        // executor, including the test copies that ApplicationEventAutoManager makes.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Ends the shared thread once its queued events are handled.
     */
    public static void shutdown() {
        executor.shutdown();
    }
}
