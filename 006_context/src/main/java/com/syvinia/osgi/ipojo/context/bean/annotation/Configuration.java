/*
 * Marks a class as configuration; carrying @Component lets scanning pick it up, and BeanFactory
 * then registers its @Bean method results.
 */
package com.syvinia.osgi.ipojo.context.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Component
public @interface Configuration {
}
