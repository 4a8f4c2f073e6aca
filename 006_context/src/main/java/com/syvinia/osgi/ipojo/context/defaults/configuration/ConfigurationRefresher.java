package com.syvinia.osgi.ipojo.context.defaults.configuration;

import java.util.Map;

/**
 * Implemented by beans that accept configuration updates and report their current values.
 */
public interface ConfigurationRefresher {
	/**
	 * 刷新配置
	 * @param configuration		配置信息
	 */
	public void refresh(Map<String, Object> configuration);
	/**
	 * 刷新配置
	 * @param key		配置标识
	 * @param value		配置
	 */
	public void refresh(String key,Object value);
	
	/**
	 * 获取配置
	 * @return		当前配置
	 */
	public Map<String,Object> provide();
}
