/*
 * A predicate over a class, answered through execute.
 */
package com.syvinia.osgi.ipojo.context.bean;

public interface BeanFilter {

    boolean execute(Class<?> classes);
}
