/*
 * Reads one field of a file through the FieldGetter registered for that FieldType and hands it
 * back as text.
 */
package com.syvinia.osgi.module.file.search.factory;

import com.syvinia.osgi.module.file.search.enums.FieldType;
import com.syvinia.osgi.module.file.search.getter.field.FieldGetter;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;

import java.io.File;
import java.util.Map;

/**
 * Description: 字段值获取
 *
 */
@Component
public class FieldGetterFactory {
    @Requires
    private Map<FieldType, FieldGetter> fieldGetters;

    /**
     * Returns null when no getter is registered; a lastModified of 1500L comes back as "1500".
     */
    public String get(FieldType field, File file) {
        FieldGetter getter = fieldGetters.get(field);
        if(null!=getter)
            return getter.get(file).toString();
        return null;
    }
}
