/*
 * Swaps a bean whose class carries FromFile for an object built from the named file, during the
 * before-initialization hook. The handler is looked up by the annotation's file type in an
 * injected map. If no handler is registered for that type, an error is logged and the original
 * bean passes through unchanged. The after-initialization hook leaves every bean as it is.
 */
package com.syvinia.osgi.ipojo.context.defaults.file;

import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.bean.interfaces.BeanPostProcessor;
import com.syvinia.osgi.ipojo.context.defaults.file.create.FileCreateHandler;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;
import com.syvinia.osgi.ipojo.context.defaults.log.LogInjecter;
import com.syvinia.osgi.ipojo.context.defaults.map.MapFieldBeanFieldInjecter;
import com.syvinia.osgi.ipojo.context.utils.AnnotationUtils;

import java.util.Map;

import org.osgi.service.log.Logger;

/**
 * 文件映射
 */
@Component(before = {MapFieldBeanFieldInjecter.class, LogInjecter.class})
public class FromFileBeanPostProcessor implements BeanPostProcessor {

    // Keyed by FromFileType, matching what each FileCreateHandler returns from forType().
    @Requires
    private Map<FromFileType, FileCreateHandler> handlers;
    @Log(value = "FromFileBeanPostProcessor")
    private Logger logger;

    @Override
    public int order() {
        return 0;
    }

    @Override
    public Object postProcessBeforeInitialization(Class<?> classes, Object bean) {
        FromFile fromFile;
        if ((fromFile = AnnotationUtils.getAnnotation(FromFile.class, classes)) != null) {
            if (handlers.containsKey(fromFile.fileType())) {
                // The container receives the object deserialized from the file in place of the
                // bean it created.
                return handlers.get(fromFile.fileType()).create(classes, fromFile.value());
            }
            // Unsupported type: only logged, then execution falls through to return the original
            // bean.
            logger.error("不支持的文件格式 {} [{}]", fromFile.fileType(), classes);
        }
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean) {
        return bean;
    }
}
