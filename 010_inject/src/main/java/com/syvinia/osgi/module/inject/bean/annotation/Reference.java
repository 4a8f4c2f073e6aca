/*
 * Runtime field annotation marked with Resource whose bundle flag is true, while its required flag
 * keeps the default false.
 */
package com.syvinia.osgi.module.inject.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Resource(bundle = true)
public @interface Reference {
}
