/*
 * Creates an instance with the no-argument constructor; if instantiation or access fails, it
 * prints the error and returns null.
 */
package com.syvinia.osgi.module.inject.factory;

public class DefaultFactory {
    public Object create(Class<?> classes) {
        try {
            return classes.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
