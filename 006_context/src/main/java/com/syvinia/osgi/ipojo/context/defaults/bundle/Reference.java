/*
 * Marks a field for bundle injection and carries Resource with required set to true.
 */
package com.syvinia.osgi.ipojo.context.defaults.bundle;

import com.syvinia.osgi.ipojo.context.bean.annotation.Resource;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务引用
 * @see Resource
 * @see ReferenceInjecter
 * 
 *
 */
@Target({
	// ANNOTATION_TYPE lets other annotations be marked with Reference too.
	ElementType.ANNOTATION_TYPE,
	ElementType.FIELD
})
@Retention(RetentionPolicy.RUNTIME)
@Resource(required = true)
public @interface Reference {
	
}
