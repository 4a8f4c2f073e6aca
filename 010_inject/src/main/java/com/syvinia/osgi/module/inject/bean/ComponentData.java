/*
 * Holds no state; create returns a new empty instance for any component.
 */
package com.syvinia.osgi.module.inject.bean;

import com.syvinia.osgi.module.inject.bean.annotation.Component;

public class ComponentData {
	
	public static ComponentData create(Component component) {
		return new ComponentData();
	}
	
	
}
