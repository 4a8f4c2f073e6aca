package com.syvinia.osgi.ipojo.context.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a bean; it is also found when another annotation carries it.
 */
@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Component {

    /**
     * Name in the context; empty means the simple class name.
     */
    String name() default "";

    /**
     * Beans of these types are injected before this one.
     */
    Class<?>[] before() default {};

    /**
     * Whether the context creates and injects the instance itself.
     */
    boolean autoCreate() default true;
}
