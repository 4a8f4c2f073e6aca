/*
 * Supplies the FileName field as the last segment of the file's path.
 */
package com.syvinia.osgi.module.file.search.getter.field;

import com.syvinia.osgi.module.file.search.enums.FieldType;
import com.syvinia.osgi.module.inject.bean.annotation.Component;

import java.io.File;

/**
 * Description: 文件名称值获取
 *
 */
@Component
public class FileNameGetter implements FieldGetter {
    @Override
    public Object get(File file) {
        // For a path of dir/a.txt this gives "a.txt", with no directory part.
        return file.getName();
    }

    @Override
    public FieldType forKey() {
        return FieldType.FileName;
    }
}
