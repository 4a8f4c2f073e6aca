package com.syvinia.osgi.ipojo.context.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lists the bean types that are injected before the bean produced by the annotated method.
 */
@Target({ElementType.ANNOTATION_TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BeanBefore {

    // Types named here have all their beans injected first, so their values exist when this bean's
    // fields are filled.
    public Class<?>[] value();

}
