/*
 * Checks that EventPublisher delivers entities to typed listener components. A Ping carries two
 * topics, so one publish is expected to reach PingListener twice, with both the inherited origin
 * and its own count intact and with currentTopic naming the topic each copy came through. A Note
 * is a map entity whose entries are expected to arrive unchanged. Each listener buffers events in
 * a blocking queue, so the test thread waits for delivery that may arrive later.
 */
package com.syvinia.osgi.module.test;

import com.syvinia.osgi.module.event.EventEntity;
import com.syvinia.osgi.module.event.EventEntityMap;
import com.syvinia.osgi.module.event.EventListener;
import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;

class EventTest {

    @Data
    public static class Message {
        private String origin;
    }

    /** Two topics; the static constant must travel neither way. */
    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class Ping extends Message implements EventEntity {
        public static final String TOPIC = "com/syvinia/test/ping";
        private Integer count;
        /**
         * The test never sets this field; the check at 227 expects each received copy to carry the
         * topic it was delivered on.
         */
        private String currentTopic;

        /**
         * Returns a new array on each call, with the base topic and its "/copy" variant.
         */
        public String[] topic() {
            return new String[]{TOPIC, TOPIC + "/copy"};
        }
    }

    @Component
    public static class PingListener implements EventListener<Ping> {
        private BlockingQueue<Ping> received = new LinkedBlockingQueue<>();

        public void onEvent(Ping event) {
            received.add(event);
        }

        public Class<Ping> forEvent() {
            return Ping.class;
        }

        public String filter() {
            return null;
        }

        public Ping next() throws InterruptedException {
            // Waits at most 10 seconds and returns null on timeout, so a missing event fails the
            // test at the next getter call.
            return received.poll(10, TimeUnit.SECONDS);
        }
    }

    /** A map entity: its entries are the properties. */
    public static class Note extends EventEntityMap {
        public String[] topic() {
            return new String[]{"com/syvinia/test/note"};
        }

        /**
         * Discards the given topic, so nothing is stored in the map through this setter.
         */
        public void setCurrentTopic(String currentTopic) {
        }
    }

    @Component
    public static class NoteListener implements EventListener<Note> {
        private BlockingQueue<Note> received = new LinkedBlockingQueue<>();

        public void onEvent(Note event) {
            received.add(event);
        }

        public Class<Note> forEvent() {
            return Note.class;
        }

        public String filter() {
            return null;
        }

        public Note next() throws InterruptedException {
            return received.poll(10, TimeUnit.SECONDS);
        }
    }

    @Test
    void publishedEntityReachesListenerOncePerTopic() throws Exception {
        ApplicationContext context = FelixHost.start();
        Ping ping = new Ping();
        ping.setOrigin("gateway");
        ping.setCount(3);
        context.get(EventPublisher.class).publish(ping);

        Set<String> topics = new HashSet<>();
        // One receipt per topic; collecting topics in a set makes the check independent of
        // delivery order.
        for (int i = 0; i < 2; i++) {
            Ping received = context.get(PingListener.class).next();
            assertEquals("gateway", received.getOrigin());
            assertEquals(3, received.getCount());
            topics.add(received.getCurrentTopic());
        }
        assertEquals(new HashSet<>(Arrays.asList(Ping.TOPIC, Ping.TOPIC + "/copy")), topics);

        Note note = new Note();
        // For a map entity the entries are the event data, so "origin" is what the listener reads
        // back at 232.
        note.put("origin", "gateway");
        context.get(EventPublisher.class).publish(note);
        assertEquals("gateway", context.get(NoteListener.class).next().get("origin"));
    }
}
