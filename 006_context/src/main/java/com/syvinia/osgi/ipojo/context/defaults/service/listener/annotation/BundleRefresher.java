/*
 * Marks a bean method as a refresher for the listed service types; repeat false limits it to one
 * call.
 */
package com.syvinia.osgi.ipojo.context.defaults.service.listener.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BundleRefresher {
    Class<?>[] value();
    boolean repeat() default false;
}
