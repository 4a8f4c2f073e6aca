/*
 * Greeter beans are keyed by the String their forType returns.
 */
package com.syvinia.osgi.ipojo.context.test.inject;

import com.syvinia.osgi.ipojo.context.defaults.map.ForType;

public interface Greeter extends ForType<String> {
}
