/*
 * Unchecked exception whose message lists several classes each marked @Primary, in argument order.
 */
package com.syvinia.osgi.ipojo.context.exception;

import java.util.Arrays;

public class AnnotationRepeatException extends RuntimeException {
    public AnnotationRepeatException(Class<?>... clazz) {
        super(String.format("@Primary cannot exist at the same time %s", Arrays.toString(clazz)));
    }
}
