/*
 * Provides FileManager values for fields carrying FileManagerGetter. A concrete factory class
 * named in the annotation is looked up in the application context and its path is used; failing
 * that, a non-empty value path is used. Managers are built through the injected
 * FileManagerFactory.
 */
package com.syvinia.osgi.module.file.auto;

import com.syvinia.osgi.module.file.FileManager;
import com.syvinia.osgi.module.file.FileManagerFactory;
import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.inject.factory.InjectFieldFactory;
import com.syvinia.osgi.module.inject.utils.AnnotationUtils;
import com.syvinia.osgi.module.inject.utils.StringUtils;

import java.lang.reflect.Field;

@Component
public class FileManagerInjectFactory implements InjectFieldFactory<FileManager> {

    @Requires
    private FileManagerFactory factory;

    /**
     * Declares FileManager as the field type this factory supplies.
     */
    public Class<FileManager> forType() {
        return FileManager.class;
    }

    @Override
    public FileManager get(ApplicationContext context, Field field, Class<?> classes) {
        FileManagerGetter getter = AnnotationUtils.getAnnotation(FileManagerGetter.class, field);
        if (getter != null) {

            // a concrete getter factory takes precedence over the fixed path value
            if (!getter.factory().isInterface()) {
                FileManagerGetterFactory getterFactory = context.get(getter.factory());
                if (getterFactory != null) {
                    return factory.getManager(getterFactory.get());
                }
            }


            // Also reached when a concrete factory class has no instance in the context.
            if (!StringUtils.isEmpty(getter.value())) {
                return factory.getManager(getter.value());
            }
        }
        // Null when the field lacks the annotation or neither source yields a path.
        return null;
    }
}
