/*
 * Names a field's configuration key; with the default empty name, ConfigurationRefreshHelper uses
 * the field's own name instead.
 */
package com.syvinia.osgi.ipojo.context.defaults.configuration.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({
	ElementType.FIELD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigurationField {
	/**
	 * 配置属性标识
	 * @return		配置属性标识
	 */
	public String name() default "";
}
