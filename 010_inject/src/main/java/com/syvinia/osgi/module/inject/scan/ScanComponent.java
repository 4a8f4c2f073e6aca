/*
 * Holds package names that ClassScanner also scans after loading the annotated type, kept at
 * runtime for reflection.
 */
package com.syvinia.osgi.module.inject.scan;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ScanComponent {
    String[] value();
}
