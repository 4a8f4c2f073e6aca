/*
 * Pins down VertxMessage behaviour through its public calls: how reply() and action() pick the
 * queue topic and the success flag, what copy keeps from a subclass, and how fromMap reads loosely
 * typed values. Each test builds its messages from scratch, so they share no state.
 */
package com.syvinia.iot.include.entity.vertx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syvinia.iot.include.entity.vertx.queue.VertxActionMessage;
import com.syvinia.iot.include.entity.vertx.queue.VertxQueueMessage;
import com.syvinia.iot.include.entity.vertx.queue.VertxReplyMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class VertxMessageTest {

    /**
     * Its private field is not declared by VertxMessage itself, so it shows whether copy moves
     * subclass fields into data.
     */
    public static class Named extends VertxMessage {
        private String name;
    }

    @Test
    void replyAndActionDeriveSuccessFromCodeUnlessDataHasIt() {
        // A fresh message has code 0, so the test expects success to be derived as true.
        VertxReplyMessage ok = new VertxMessage().reply();
        assertEquals(VertxQueueMessage.VERTX_QUEUE_TOPIC + "reply", ok.topic()[0]);
        assertEquals(true, ok.getMessage().singleGet("success"));
        assertEquals(0, ok.getMessage().getCode());
        // Code 3 is expected to become success false with code -1 on the report topic.
        VertxActionMessage failed = new VertxMessage().code(3).action();
        assertEquals(VertxQueueMessage.VERTX_QUEUE_TOPIC + "report", failed.topic()[0]);
        assertEquals(false, failed.getMessage().singleGet("success"));
        assertEquals(-1, failed.getMessage().getCode());
        // When success is set before code(3), the test expects both to survive reply() unchanged.
        VertxMessage kept = new VertxMessage().success().code(3).reply().getMessage();
        assertEquals(true, kept.singleGet("success"));
        assertEquals(3, kept.getCode());
    }

    @Test
    void copyPutsSubclassFieldsInDataAndKeepsIdOperationAndType() {
        Named named = new Named();
        named.name = "gateway";
        named.setMessageId(7);
        // Of the data entries, the test expects only "type" to survive the copy, next to the
        // subclass field; "other", the action and the code are expected to be dropped.
        named.operation("get").action("act").code(2).single("type", "wifi").single("other", 1);
        Named copy = named.copy(Named.class);
        assertEquals(7, copy.getMessageId());
        assertEquals("get", copy.getOperation());
        assertEquals(null, copy.getAction());
        assertEquals(0, copy.getCode());
        Map<String, Object> data = new HashMap<>();
        data.put("name", "gateway");
        data.put("type", "wifi");
        assertEquals(data, copy.getData());
    }

    @Test
    void fromMapReadsFieldsAndParametersReplaceData() {
        Map<String, Object> map = new HashMap<>();
        // messageId arrives as a Long and code as a String, and both are expected to be read as
        // ints.
        map.put("messageId", 12L);
        map.put("code", "4");
        map.put("operation", "set");
        map.put("action", "act");
        map.put("data", Collections.singletonMap("a", 1));
        VertxMessage message = VertxMessage.fromMap(map);
        assertEquals(12, message.getMessageId());
        assertEquals(4, message.getCode());
        assertEquals("set", message.getOperation());
        assertEquals("act", message.getAction());
        assertEquals(1, message.singleGet("a"));
        // Once a parameters map is present, the test expects it to replace data entirely.
        map.put("parameters", Collections.singletonMap("p", 2));
        assertEquals(Collections.singletonMap("p", 2), VertxMessage.fromMap(map).getData());
        // Numbers that a JSON parser would hand over as doubles, such as 13.0, must still read as
        // ints.
        map.put("messageId", 13.0);
        map.put("code", 5.0);
        assertEquals(13, VertxMessage.fromMap(map).getMessageId());
        assertEquals(5, VertxMessage.fromMap(map).getCode());
    }
}
