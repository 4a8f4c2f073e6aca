/*
 * Default configuration provider; its getWorkDirectory returns null on every call.
 */
package com.syvinia.osgi.ipojo.context.defaults;

public class DefaultConfigurationProvider implements ConfigurationProvider {

	@Override
	public String getWorkDirectory() {
		return null;
	}

}
