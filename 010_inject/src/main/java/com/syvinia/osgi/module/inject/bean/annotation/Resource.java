/*
 * Runtime annotation for fields that can also mark other annotations, as Reference and Requires
 * do; both flags default to false.
 */
package com.syvinia.osgi.module.inject.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Resource {
    boolean required() default false;

    boolean bundle() default false;

}
