package com.syvinia.osgi.ipojo.context.defaults.file;

import com.syvinia.osgi.ipojo.context.bean.annotation.Component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通过注解映射文件
 */
@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Component
public @interface FromFile {
    /**
     * 文件路径
     * 
     * @return 文件路径
     */
    String value();

    /**
     * 文件类型，默认JSON
     * 
     * @return 文件类型
     * @see FromFileType
     * @see #value()
     */
    FromFileType fileType() default FromFileType.JSON;
}
