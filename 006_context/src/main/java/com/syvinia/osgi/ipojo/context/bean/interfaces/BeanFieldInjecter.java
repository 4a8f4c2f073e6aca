package com.syvinia.osgi.ipojo.context.bean.interfaces;

import com.syvinia.osgi.ipojo.context.bean.entry.BeanField;

/**
 * Bean自动注入接口
 * 
 *
 */
public interface BeanFieldInjecter {
	/**
	 * 当Bean字段被注入时，获取应该注入的对象
	 * @param field		注入的字段
	 * @param fieldType		字段类型
	 * @param bean		注入的实例
	 * @param originalValue		原始注入对象
	 * @return		注入对象
	 */
	public Object getFieldValue(BeanField field,Class<?> fieldType,Object bean,Object originalValue);
}
