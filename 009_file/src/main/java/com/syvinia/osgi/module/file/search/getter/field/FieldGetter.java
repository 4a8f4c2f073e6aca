/*
 * Reads one raw field value from a file, keyed by the FieldType it serves.
 */
package com.syvinia.osgi.module.file.search.getter.field;

import com.syvinia.osgi.module.file.search.enums.FieldType;
import com.syvinia.osgi.module.inject.enhance.ForKey;

import java.io.File;

/**
 * 字段获取器
 *
 */
public interface FieldGetter extends ForKey<FieldType> {
    Object get(File file);
}
