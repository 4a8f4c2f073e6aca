package com.syvinia.osgi.module.inject.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

/**
 * Static helpers for finding fields and methods, reading and writing fields, and resolving generic
 * type arguments.
 */
public class ReflectUtils {

    /**
     * Instance fields of the class and its superclasses, the class's own first; static and
     * synthetic fields are left out.
     */
    public static List<Field> getFields(Class<?> classes) {
        // The list is ordered subclass first, then each superclass. A field hidden by a subclass
        // field of the same name appears twice.
        List<Field> fields = new LinkedList<>();
        // The walk stops before Object. A null class yields an empty list. An interface has no
        // superclass, so only its own fields are scanned, and those are static and skipped.
        for (Class<?> c = classes; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Synthetic fields are left out so compiler-generated members never reach
                // injection.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Instance fields carrying the annotation directly or as a meta-annotation.
     */
    public static List<Field> getFieldWithAnnotation(Class<? extends Annotation> annotation, Class<?> classes) {
        List<Field> fields = new LinkedList<>();
        for (Field field : getFields(classes)) {
            if (AnnotationUtils.getAnnotation(annotation, field) != null) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Methods declared in the class and its superclasses that carry the annotation directly or as
     * a meta-annotation; bridge and synthetic methods are left out.
     */
    public static List<Method> getMethodWithAnnotation(Class<? extends Annotation> annotation, Class<?> classes) {
        List<Method> methods = new LinkedList<>();
        for (Class<?> c = classes; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Bridge methods are skipped so a generic override is not listed twice. An
                // annotated method overridden in a superclass is still listed once per declaring
                // class.
                if (!method.isBridge() && !method.isSynthetic() && AnnotationUtils.getAnnotation(annotation, method) != null) {
                    methods.add(method);
                }
            }
        }
        return methods;
    }

    public static Object getFieldValue(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            // The checked exception is rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static void setFieldValue(Object object, Field field, Object value) {
        try {
            field.setAccessible(true);
            // A null value for a primitive field throws IllegalArgumentException, which is not
            // wrapped here.
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * First type argument of the field's type, e.g. X for List&lt;X&gt;; Object when there is none.
     */
    public static Class<?> getGeneric(Field field) {
        List<Class<?>> generics = getGenerics(field);
        return generics.isEmpty() ? Object.class : generics.get(0);
    }

    /**
     * All type arguments as raw classes, e.g. [K, V] for Map&lt;K, V&gt;; empty when the type is
     * not parameterized.
     */
    public static List<Class<?>> getGenerics(Field field) {
        List<Class<?>> generics = new LinkedList<>();
        if (field.getGenericType() instanceof ParameterizedType) {
            for (Type type : ((ParameterizedType) field.getGenericType()).getActualTypeArguments()) {
                if (type instanceof ParameterizedType) {
                    // A nested parameterized argument becomes its raw class, e.g. List<List<X>>
                    // gives List.
                    type = ((ParameterizedType) type).getRawType();
                }
                // Wildcards and type variables become Object, e.g. List<? extends X> gives
                // [Object].
                generics.add(type instanceof Class ? (Class<?>) type : Object.class);
            }
        }
        return generics;
    }
}
