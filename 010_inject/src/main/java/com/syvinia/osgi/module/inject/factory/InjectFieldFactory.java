/*
 * BeanFactory registers implementations by forType; get returns a field value from the context,
 * the field and a class.
 */
package com.syvinia.osgi.module.inject.factory;

import com.syvinia.osgi.module.inject.ApplicationContext;

import java.lang.reflect.Field;

public interface InjectFieldFactory<T> {
    Class<T> forType();

    T get(ApplicationContext context, Field field, Class<?> classType);
}
