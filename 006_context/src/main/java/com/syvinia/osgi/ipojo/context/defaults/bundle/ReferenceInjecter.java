/*
 * Field injecter that checks each offered field for Reference and, if present, injects what the
 * context's getBundle returns for the field's classes instead of the original value.
 */
package com.syvinia.osgi.ipojo.context.defaults.bundle;

import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.bean.entry.BeanField;
import com.syvinia.osgi.ipojo.context.bean.interfaces.BeanFieldInjecter;

/**
 * {@link Reference}对象注入实现
 * 
 *
 */
@Component
public class ReferenceInjecter implements BeanFieldInjecter {
	@Requires
	private ApplicationContext context;
	
	@Override
	public Object getFieldValue(BeanField field, Class<?> fieldType, Object bean, Object originalValue) {
		Reference reference = field.getAnnotation(Reference.class);
		if(reference!=null){
			return context.getBundle(field.getClasses());
		}
		// Fields without Reference get originalValue back unchanged.
		return originalValue;
	}

}
