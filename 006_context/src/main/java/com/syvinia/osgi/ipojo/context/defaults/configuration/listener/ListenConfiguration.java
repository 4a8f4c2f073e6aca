/*
 * Marks a bean method to be called when the configuration key given in value changes;
 * ConfigurationListenerManager registers such methods after the bean initializes.
 */
package com.syvinia.osgi.ipojo.context.defaults.configuration.listener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 想要监听的配置信息
 * Bean的方法响应配置信息变化
 * @see MethodConfigurationListener
 * 
 *
 */
@Target({
	ElementType.ANNOTATION_TYPE,
	ElementType.METHOD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface ListenConfiguration {
	/**
	 * 监听配置信息表标识
	 * @return		配置信息表标识
	 */
	public String value();
}
