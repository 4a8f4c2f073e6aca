/*
 * Payload-free event that prompts ConfigurationRefreshManager to gather refreshers' configuration,
 * sent on one fixed topic.
 */
package com.syvinia.osgi.ipojo.context.defaults.configuration.event;

import com.syvinia.osgi.ipojo.context.defaults.event.interfaces.EventEntity;

public class GetConfigurationEvent implements EventEntity {

	@Override
	public String[] topic() {
		return new String[]{"com/syvinia/iot/helper/configuration/provide"};
	}

}
