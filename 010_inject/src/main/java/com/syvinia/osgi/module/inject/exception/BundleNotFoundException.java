/*
 * Unchecked exception whose message is a Chinese "Bundle not found" prefix followed by the class.
 */
package com.syvinia.osgi.module.inject.exception;

public class BundleNotFoundException extends RuntimeException {
    public BundleNotFoundException(Class<?> classes) {
        super("找不到Bundle " + classes);
    }
}
