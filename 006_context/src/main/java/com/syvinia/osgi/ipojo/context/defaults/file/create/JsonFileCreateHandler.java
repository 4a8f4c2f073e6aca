/*
 * Builds a bean of the requested class by reading the file's text, resolved against the provider's
 * work directory, and parsing it as JSON with Gson. It serves the JSON file type, so a FromFile
 * bean with the default file type is routed here.
 */
package com.syvinia.osgi.ipojo.context.defaults.file.create;

import com.google.gson.Gson;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.bean.annotation.Resource;
import com.syvinia.osgi.ipojo.context.defaults.ConfigurationProvider;
import com.syvinia.osgi.ipojo.context.defaults.DefaultConfigurationProvider;
import com.syvinia.osgi.ipojo.context.defaults.file.FromFileType;
import com.syvinia.osgi.ipojo.context.utils.ResourceUtils;

/**
 * FromFileType.JSON 文件创建处理器
 */
@Component
public class JsonFileCreateHandler implements FileCreateHandler {

    @Requires
    private Gson gson;
    /**
     * Starts as a DefaultConfigurationProvider; an injected resource may replace it.
     */
    @Resource
    private ConfigurationProvider provider = new DefaultConfigurationProvider();

    @Override
    public Object create(Class<?> classes, String filePath) {
        return gson.fromJson(ResourceUtils.getResourceAsString(filePath, provider.getWorkDirectory()), classes);
    }

    @Override
    public FromFileType forType() {
        return FromFileType.JSON;
    }
}
