/*
 * Carries a whole configuration map on a fixed topic, so a publisher and its listeners only need
 * to agree on this class.
 */
package com.syvinia.osgi.ipojo.context.defaults.configuration.event;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Hands new configuration values to every refresher.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ConfigurationRefreshEvent implements EventEntity {

	/**
	 * New values keyed by configuration name; the map is null when the builder or no-argument
	 * constructor leaves it unset.
	 */
	private Map<String, Object> configuration;

	@Override
	public String[] topic() {
		// A new array is returned on each call, so a caller that changes it does not affect other
		// events.
		return new String[]{"com/syvinia/iot/helper/configuration/refresh"};
	}

}
