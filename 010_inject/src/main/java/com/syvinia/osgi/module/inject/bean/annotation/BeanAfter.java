/*
 * Runtime annotation for classes, or for other annotations, that carries an array of classes in
 * its value.
 */
package com.syvinia.osgi.module.inject.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface BeanAfter {
    Class<?>[] value();
}
