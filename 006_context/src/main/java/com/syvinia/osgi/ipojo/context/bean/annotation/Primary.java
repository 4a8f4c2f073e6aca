/*
 * Runtime type marker that BeanFactory copies into a bean's primary flag when scanning or building
 * beans.
 */
package com.syvinia.osgi.ipojo.context.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Primary {

}
