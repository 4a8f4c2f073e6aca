package com.syvinia.osgi.ipojo.context.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds an annotation on an element, directly or carried by one of its annotations (at any depth).
 */
public class AnnotationUtils {

    /**
     * The direct annotation wins; otherwise the one found on an annotation of the element, so
     * {@code @Requires} yields the {@code @Resource(required = true)} it carries. Null if none.
     */
    public static <A extends Annotation> A getAnnotation(Class<A> annotation, AnnotatedElement element) {
        // A fresh visited set for each lookup; reusing one would skip carriers already searched.
        return find(annotation, element, new HashSet<Class<?>>());
    }

    public static boolean hasAnnotation(Class<? extends Annotation> annotation, AnnotatedElement element) {
        return getAnnotation(annotation, element) != null;
    }

    private static <A extends Annotation> A find(Class<A> annotation, AnnotatedElement element, Set<Class<?>> visited) {
        A direct = element.getAnnotation(annotation);
        if (direct != null) {
            return direct;
        }
        // Depth first in getAnnotations order; the first carrier that yields a match ends the
        // search.
        for (Annotation carrier : element.getAnnotations()) {
            // Annotations such as @Retention annotate themselves, so each type is searched once.
            if (visited.add(carrier.annotationType())) {
                A found = find(annotation, carrier.annotationType(), visited);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
