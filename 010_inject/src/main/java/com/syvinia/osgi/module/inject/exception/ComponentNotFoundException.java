/*
 * Unchecked exception whose message is a Chinese "component not found" prefix followed by the
 * class.
 */
package com.syvinia.osgi.module.inject.exception;

public class ComponentNotFoundException extends RuntimeException {
    public ComponentNotFoundException(Class<?> classes) {
        super("找不到组件 " + classes);
    }
}
