package com.syvinia.osgi.ipojo.context.defaults.event.defaults;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;

import org.osgi.service.event.Event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Result of handling an event, published after each listener call.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EventExecuteReplyEvent implements EventEntity {

    /**
     * Topic of the handled event.
     */
    private String sourceTopic;
    private long time;
    /**
     * Null on success, else the stack trace text.
     */
    private String message;
    private boolean success;
    /**
     * Transient: Gson cannot read an OSGi Event back, so listeners get it as null.
     */
    private transient Event sourceEvent;

    @Override
    public String[] topic() {
        // Every result shares this fixed topic whatever was handled; listeners tell results apart
        // by sourceTopic and success.
        return new String[]{"com/syvinia/iot/helper/event/execute/reply"};
    }
}
