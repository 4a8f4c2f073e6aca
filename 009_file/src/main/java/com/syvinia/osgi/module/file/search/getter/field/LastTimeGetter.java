/*
 * Supplies the LastTime field as the file's last modification time.
 */
package com.syvinia.osgi.module.file.search.getter.field;

import com.syvinia.osgi.module.file.search.enums.FieldType;
import com.syvinia.osgi.module.inject.bean.annotation.Component;

import java.io.File;

/**
 * Description: 最后修改时间
 *
 */
@Component
public class LastTimeGetter implements FieldGetter {
    @Override
    public Object get(File file) {
        // Epoch milliseconds as a Long, or 0 when the file is missing or cannot be read.
        return file.lastModified();
    }

    @Override
    public FieldType forKey() {
        return FieldType.LastTime;
    }
}
