/*
 * Copies configuration between an object's annotated fields and a name-to-value map: refresh
 * writes map entries into fields, and provide reads fields into a new map. Refresh walks fields
 * carrying SerializedName while provide walks fields carrying ConfigurationField, so the two can
 * cover different fields. Both pick a field's key the same way.
 */
package com.syvinia.osgi.ipojo.context.defaults.configuration;

import com.google.gson.annotations.SerializedName;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.defaults.configuration.annotation.ConfigurationField;
import com.syvinia.osgi.ipojo.context.utils.AnnotationUtils;
import com.syvinia.osgi.ipojo.context.utils.ReflectUtils;
import com.syvinia.osgi.ipojo.context.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@Component
public class ConfigurationRefreshHelper {
	public void refresh(Object source, Map<String, Object> configuration) {
		for (Field field : ReflectUtils.getFieldWithAnnotation(SerializedName.class, source.getClass())) {
			ConfigurationField annotation = AnnotationUtils.getAnnotation(ConfigurationField.class, field);
			String name;
			if (annotation == null) {
				name = AnnotationUtils.getAnnotation(SerializedName.class, field).value();
			} else {
				name = annotation.name();
			}
			// An explicit ConfigurationField name wins over SerializedName; for example,
			// ConfigurationField() with its default "" plus SerializedName("p") on field port
			// gives the key "port".
			name = StringUtils.isEmpty(name) ? field.getName() : name;
			if (configuration.containsKey(name)) {
				Object value = configuration.get(name);
				// Class.isInstance is false for null values and for primitive field types, so such
				// entries leave the field unchanged.
				if (field.getType().isInstance(value)) {
					ReflectUtils.setFieldValue(source, field, value);
				}
			}
		}
	}

	public Map<String, Object> provide(Object source) {
		Map<String, Object> configuration = new HashMap<>();
		for (Field field : ReflectUtils.getFieldWithAnnotation(ConfigurationField.class, source.getClass())) {
			ConfigurationField annotation = AnnotationUtils.getAnnotation(ConfigurationField.class, field);
			String name;
			if (annotation == null) {
				name = AnnotationUtils.getAnnotation(SerializedName.class, field).value();
			} else {
				name = annotation.name();
			}
			name = StringUtils.isEmpty(name) ? field.getName() : name;
			configuration.put(name, ReflectUtils.getFieldValue(source, field));
		}
		return configuration;
	}
}
