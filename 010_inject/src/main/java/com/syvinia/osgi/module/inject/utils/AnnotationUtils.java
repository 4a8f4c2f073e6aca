package com.syvinia.osgi.module.inject.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.util.HashSet;
import java.util.Set;

public class AnnotationUtils {

    /**
     * Finds the annotation on the element itself or, failing that, on its annotations' types, so
     * Log -> Requires -> Resource and FromFile -> Component are found; null when absent.
     */
    public static <A extends Annotation> A getAnnotation(Class<A> type, AnnotatedElement element) {
        // A fresh visited set per lookup, so one search cannot hide types from the next.
        return find(type, element.getAnnotations(), new HashSet<Class<?>>());
    }

    /**
     * Direct annotations first, then each annotation type's own; the visited set stops the loops
     * of self-annotated types such as Retention and Documented.
     */
    private static <A extends Annotation> A find(Class<A> type, Annotation[] annotations, Set<Class<?>> visited) {
        // Direct annotations are checked first, so they win over any found on an annotation's
        // type.
        for (Annotation annotation : annotations) {
            if (type.isInstance(annotation)) {
                return type.cast(annotation);
            }
        }
        for (Annotation annotation : annotations) {
            // add() is false for a type already searched, which ends the cycles and repeats the
            // work for none.
            if (visited.add(annotation.annotationType())) {
                A found = find(type, annotation.annotationType().getAnnotations(), visited);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
