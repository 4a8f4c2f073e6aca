/*
 * Marks a field to receive a FileManager whose root is given either directly by value or by a
 * FileManagerGetterFactory class. The default factory is the interface itself, which counts as no
 * factory.
 */
package com.syvinia.osgi.module.file.auto;

import com.syvinia.osgi.module.inject.bean.annotation.Resource;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Resource
public @interface FileManagerGetter {
    String value() default "";

    Class<? extends FileManagerGetterFactory> factory() default FileManagerGetterFactory.class;
}
