package com.syvinia.osgi.module.file.search.getter.field;

import com.syvinia.osgi.module.file.search.enums.FieldType;
import com.syvinia.osgi.module.inject.bean.annotation.Component;

import java.io.File;

/**
 * Description: 文件后缀值获取
 *
 */
@Component
public class SuffixGetter implements FieldGetter {
    /**
     * The text after the last dot, as FileManager.toEntity takes it; empty when there is no dot.
     */
    @Override
    public Object get(File file) {
        String name = file.getName();
        // For example, "a.tar.gz" gives "gz", "a." gives "", and ".profile" gives "profile". No
        // dot gives "", not null.
        return name.contains(".") ? name.substring(name.lastIndexOf(".") + 1) : "";
    }

    @Override
    public FieldType forKey() {
        return FieldType.Suffix;
    }
}
