package com.syvinia.osgi.ipojo.context.defaults.file.create;

import com.syvinia.osgi.ipojo.context.defaults.file.FromFileType;
import com.syvinia.osgi.ipojo.context.defaults.map.ForType;

/**
 * 文件映射处理器
 */
public interface FileCreateHandler extends ForType<FromFileType> {
    /**
     * 创建
     * 
     * @param classes Bean类
     * @param filePath 文件路径
     * @return 返回的Bean
     */
    Object create(Class<?> classes, String filePath);
}
