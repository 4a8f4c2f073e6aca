package com.syvinia.osgi.ipojo.context.bean.interfaces;

/**
 * Bean初始化之后调用
 * 
 *
 */
public interface InitializingBean {
	/**
	 * 初始化属性之后调用的方法
	 */
	public void afterPropertiesSet();
}
