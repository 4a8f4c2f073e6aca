package com.syvinia.osgi.ipojo.context.defaults.configuration.listener;

/**
 * Receives the value for one configuration key.
 */
public interface ConfigurationListener {
	/**
	 * 响应的配置信息表标识
	 * @return		配置信息表标识
	 */
	public String configurationKey();
	/**
	 * 刷新配置
	 * @param value
	 */
	public void handle(Object value);
}
