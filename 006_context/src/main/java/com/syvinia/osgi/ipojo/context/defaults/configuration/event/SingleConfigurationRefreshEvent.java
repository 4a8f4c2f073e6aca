/*
 * Carries one configuration key and its new value on a topic that extends the refresh topic with a
 * /single segment.
 */
package com.syvinia.osgi.ipojo.context.defaults.configuration.event;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Hands one new configuration value to every refresher.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SingleConfigurationRefreshEvent implements EventEntity {

	/**
	 * The key and value stay null when the event is built without them; nothing in the class
	 * checks them.
	 */
	private String key;
	private Object value;

	@Override
	public String[] topic() {
		// This topic differs from the whole-map refresh topic, so a listener on that exact topic
		// does not receive it.
		return new String[]{"com/syvinia/iot/helper/configuration/refresh/single"};
	}

}
