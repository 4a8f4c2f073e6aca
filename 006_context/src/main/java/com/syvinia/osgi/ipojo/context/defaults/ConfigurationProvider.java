/*
 * Supplies a work directory path to whatever code asks for one.
 */
package com.syvinia.osgi.ipojo.context.defaults;

public interface ConfigurationProvider {
	
	/**
	 * 获取工作目录
	 * @return		工作目录
	 */
	public String getWorkDirectory();
}
