/*
 * Lets a bean supply its own key for keyed map injection.
 */
package com.syvinia.osgi.module.inject.enhance;

public interface ForKey<T> {

    T forKey();
}
