/*
 * Runtime class-level marker, itself meta-annotated as a component, naming a resource whose loaded
 * object can replace the annotated bean.
 */
package com.syvinia.osgi.module.inject.enhance.file.from;

import com.syvinia.osgi.module.inject.bean.annotation.Component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入指定资源文件
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Component
public @interface FromFile {

    String value();
}
