/*
 * Reflection helpers for the context. They gather annotated methods and fields by walking up the
 * superclass chain, list supertypes, resolve a field's generic arguments, and call a method whose
 * parameters are filled from call-time attachments or from the context's beans. Annotation
 * matching goes through AnnotationUtils, so an annotation carried by another one counts. Fields
 * and methods returned here are already made accessible.
 */
package com.syvinia.osgi.ipojo.context.utils;

import com.syvinia.osgi.ipojo.context.ApplicationContext;

import java.lang.annotation.Annotation;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ReflectUtils {

    public static boolean subordinate(Class<?> classes, Class<?> parent) {
        // True when classes is parent or one of its subtypes; for primitives only the very same
        // type matches.
        return parent.isAssignableFrom(classes);
    }

    /**
     * Methods of the class and its superclasses that carry the annotation, directly or through
     * another annotation; bridge methods are left out.
     */
    public static List<Method> getMethodWithAnnotation(Class<? extends Annotation> annotation, Class<?> classes) {
        List<Method> methods = new LinkedList<>();
        // The walk stops before Object and does not visit interfaces, so annotated interface
        // methods are not found; subclass methods come first.
        for (Class<?> c = classes; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Leaving bridges out means an override of a generic method appears once rather
                // than a second time through its bridge.
                if (!method.isBridge() && AnnotationUtils.hasAnnotation(annotation, method)) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        return methods;
    }

    /**
     * Fields of the class and its superclasses that carry the annotation, directly or through
     * another annotation.
     */
    public static List<Field> getFieldWithAnnotation(Class<? extends Annotation> annotation, Class<?> classes) {
        List<Field> fields = new LinkedList<>();
        // Static fields are included here, unlike in getNormalFields.
        for (Field field : getFields(classes)) {
            if (AnnotationUtils.hasAnnotation(annotation, field)) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Instance fields of the class and its superclasses; static and synthetic fields are left out.
     */
    public static List<Field> getNormalFields(Class<?> classes) {
        List<Field> fields = new LinkedList<>();
        for (Field field : getFields(classes)) {
            // Leaving out static and synthetic fields removes constants and fields such as an
            // inner class's reference to its outer instance.
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static List<Field> getFields(Class<?> classes) {
        List<Field> fields = new LinkedList<>();
        // Collects every declared field, private ones included, subclass first, and makes each
        // accessible so later reads and writes need no further access change.
        for (Class<?> c = classes; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Every superclass and interface, transitively, without the class itself and Object.
     */
    public static List<Class<?>> getSuperClasses(Class<?> classes) {
        // The linked set drops an interface that is reached twice and keeps the order of
        // discovery.
        Set<Class<?>> supers = new LinkedHashSet<>();
        addSuperClasses(classes, supers);
        return new LinkedList<>(supers);
    }

    private static void addSuperClasses(Class<?> classes, Set<Class<?>> supers) {
        List<Class<?>> parents = new LinkedList<Class<?>>(Arrays.asList(classes.getInterfaces()));
        if (classes.getSuperclass() != null && classes.getSuperclass() != Object.class) {
            // The superclass goes ahead of the interfaces, so the walk is depth first through it:
            // for C extends B implements I, with B implements J, the result is [B, J, I].
            parents.add(0, classes.getSuperclass());
        }
        for (Class<?> parent : parents) {
            // A type already in the set is not walked again, which stops repeats across shared
            // interfaces.
            if (supers.add(parent)) {
                addSuperClasses(parent, supers);
            }
        }
    }

    /**
     * Raw classes of the field type's arguments, e.g. Map&lt;A, B&gt; gives [A, B]; empty when the
     * type has none.
     */
    public static List<Class<?>> getGenerics(Field field) {
        List<Class<?>> generics = new LinkedList<>();
        if (field.getGenericType() instanceof ParameterizedType) {
            for (Type type : ((ParameterizedType) field.getGenericType()).getActualTypeArguments()) {
                // A nested generic contributes only its raw class: Map<String, List<Integer>>
                // gives [String, List].
                if (type instanceof ParameterizedType) {
                    type = ((ParameterizedType) type).getRawType();
                }
                // Wildcards and type variables are not classes, so they become Object.
                generics.add(type instanceof Class ? (Class<?>) type : Object.class);
            }
        }
        return generics;
    }

    public static void setFieldValue(Object bean, Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(bean, value);
        } catch (IllegalAccessException e) {
            // Wrapping in an unchecked exception keeps callers free of checked exceptions, while a
            // value of the wrong type still fails with the IllegalArgumentException that Field.set
            // throws.
            throw new IllegalStateException(e);
        }
    }

    public static Object getFieldValue(Object bean, Field field) {
        try {
            field.setAccessible(true);
            return field.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each parameter takes the first unused attachment of its type, else the context's bean of
     * that type, else null; attachments left over are ignored.
     */
    public static Object invokeMethod(ApplicationContext context, Object bean, Method method, Object... attach) throws InvocationTargetException, IllegalAccessException {
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        // A null attachment array is treated like an empty one.
        boolean[] used = new boolean[attach == null ? 0 : attach.length];
        for (int i = 0; i < types.length; i++) {
            // Wrapping lets an int parameter match an Integer attachment: int becomes Integer, and
            // other types stay as they are.
            Class<?> type = MethodType.methodType(types[i]).wrap().returnType();
            for (int j = 0; j < used.length && args[i] == null; j++) {
                // Attachments are tried in order, and a null one never matches; for (String a,
                // String b) with the single attachment "x", a takes "x" and b falls through to the
                // context.
                if (!used[j] && type.isInstance(attach[j])) {
                    used[j] = true;
                    args[i] = attach[j];
                }
            }
            if (args[i] == null && context != null) {
                // The context is asked with the declared type, not the wrapped one, and only when
                // a context is given.
                args[i] = context.get(types[i]);
            }
        }
        method.setAccessible(true);
        // An exception thrown by the method arrives wrapped in InvocationTargetException, and a
        // primitive parameter left null makes invoke throw IllegalArgumentException.
        return method.invoke(bean, args);
    }
}
