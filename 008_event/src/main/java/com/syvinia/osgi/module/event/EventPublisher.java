/*
 * Turns events into OSGi EventAdmin posts, which are delivered asynchronously. An entity is
 * flattened into one property map: a map entity gives its entries, and any other entity gives its
 * non-null fields. The same map is then posted once for each topic the entity declares.
 */
package com.syvinia.osgi.module.event;

import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

@Component
public class EventPublisher {

    @Reference
    private EventAdmin eventAdmin;

    public void publish(Event event) {
        eventAdmin.postEvent(event);
    }

    public void publish(String topic, Map<String, Object> prop) {
        publish(new Event(topic, prop));
    }

    public void publish(EventEntity eventEntity) {
        Map<String, Object> prop = new HashMap<>();
        // A map entity sends its entries, as EventListenerDecorator reads them back.
        if (eventEntity instanceof EventEntityMap) {
            prop.putAll((EventEntityMap) eventEntity);
        } else {
            // Field names become property keys, matching how EventListenerDecorator reads fields
            // back by name; null fields are omitted.
            List<Field> fields = ReflectUtils.getFields(eventEntity.getClass());
            for (Field field : fields) {
                Object value = ReflectUtils.getFieldValue(eventEntity, field);
                if (value != null) {
                    prop.put(field.getName(), value);
                }
            }
        }

        // For example, topics {"a", "b"} give two Event posts built from the same property map.
        for (String topic : eventEntity.topic()) {
            publish(topic, prop);
        }
    }
}
