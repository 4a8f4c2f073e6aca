/*
 * Routes configuration traffic through the event publisher and keeps a merged copy of reported
 * values. reload publishes a request event, and provide answers it by merging every refresher's
 * map and publishing a receive event, which the third receiver merges into the repository. The
 * refresh methods publish events whose receivers pass the key and value, or the whole map, on to
 * each refresher. get and all read only the repository, so values appear there only after a reload
 * round trip.
 */
package com.syvinia.osgi.ipojo.context.defaults.configuration;

import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.bean.annotation.Resource;
import com.syvinia.osgi.ipojo.context.defaults.configuration.event.ConfigurationRefreshEvent;
import com.syvinia.osgi.ipojo.context.defaults.configuration.event.GetConfigurationEvent;
import com.syvinia.osgi.ipojo.context.defaults.configuration.event.ReceiveConfigurationEvent;
import com.syvinia.osgi.ipojo.context.defaults.configuration.event.SingleConfigurationRefreshEvent;
import com.syvinia.osgi.ipojo.context.defaults.event.EventPublisher;
import com.syvinia.osgi.ipojo.context.defaults.event.annotation.ListenEvent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Component
public class ConfigurationRefreshManager {
	/**
	 * Merged with putAll on each receive event; keys are added or overwritten, never removed.
	 */
	private Map<String, Object> repository = new HashMap<String, Object>();
	@Resource
	private List<ConfigurationRefresher> refreshers = new LinkedList<ConfigurationRefresher>();
	@Requires
	private EventPublisher publisher;
	
	public Object get(String key) {
		return repository.get(key);
	}

	public Set<Map.Entry<String, Object>> all() {
		// Returns the map's live entry set, not a copy, so later changes show through.
		return repository.entrySet();
	}
	
	public void reload() {
		publisher.publish(new GetConfigurationEvent());
	}
	
	public void refresh(String key,Object value){
		publisher.publish(SingleConfigurationRefreshEvent.builder().key(key).value(value).build());
	}
	
	public void refresh(Map<String, Object> configuration) {
		publisher.publish(ConfigurationRefreshEvent.builder().configuration(configuration).build());
	}
	
	@ListenEvent(SingleConfigurationRefreshEvent.class)
	public void receiver(SingleConfigurationRefreshEvent event) {
		for (ConfigurationRefresher refresher : refreshers) {
			refresher.refresh(event.getKey(),event.getValue());
		}
	}
	@ListenEvent(ConfigurationRefreshEvent.class)
	public void receiver(ConfigurationRefreshEvent event) {
		for (ConfigurationRefresher refresher : refreshers) {
			refresher.refresh(event.getConfiguration());
		}
	}
	@ListenEvent(ReceiveConfigurationEvent.class)
	public void receiver(ReceiveConfigurationEvent event) {
		if (event.getConfiguration() != null) {
			repository.putAll(event.getConfiguration());
		}
	}
	
	@ListenEvent(GetConfigurationEvent.class)
	public void provide() {
		Map<String,Object> configuration = new HashMap<String, Object>();
		for (ConfigurationRefresher refresher : refreshers) {
			// Refreshers later in the list overwrite keys reported by earlier ones.
			configuration.putAll(refresher.provide());
		}
		publisher.publish(ReceiveConfigurationEvent.builder().configuration(configuration).build());
	}
}
