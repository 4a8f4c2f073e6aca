/*
 * Unchecked exception for a component lookup that found nothing; its messages name either a class,
 * a target's field, or that field with a filter string.
 */
package com.syvinia.osgi.ipojo.context.exception;

import java.lang.reflect.Field;

public class ComponentNotFoundException extends RuntimeException {
    public ComponentNotFoundException(Class<?> clazz) {
        super(String.format("Component is not found [%s]", clazz));
    }

    /**
     * The message shows the target's runtime class, which may be a subclass of the field's
     * declaring class.
     */
    public ComponentNotFoundException(Object target, Field field) {
        super(String.format("Component is not found [%s.%s]", target.getClass(), field.getName()));
    }

    public ComponentNotFoundException(Object target, Field field, String filter) {
        super(String.format("Component is not found [%s.%s(%s)]", target.getClass(), field.getName(), filter));
    }
}
