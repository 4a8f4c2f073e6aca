/*
 * Marks fields that BeanFactory collects for injection; when required is set and no value is
 * found, injection throws ComponentNotFoundException.
 */
package com.syvinia.osgi.ipojo.context.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Resource {

    public boolean required() default false;

}
