/*
 * Marks a field, or another annotation, to receive a Logger; it is kept at runtime so reflection
 * can read it.
 */
package com.syvinia.osgi.module.log;

import com.syvinia.osgi.module.inject.bean.annotation.Requires;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Requires
public @interface Log {
    // An empty value selects a logger named after the class.
    String value() default "";
}
