/*
 * Supplies the value for fields annotated with Log: an OSGi Logger from the referenced
 * LoggerFactory. Fields without Log get back the value passed in, so other injecters' results pass
 * through untouched.
 */
package com.syvinia.osgi.ipojo.context.defaults.log;

import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.entry.BeanField;
import com.syvinia.osgi.ipojo.context.bean.interfaces.BeanFieldInjecter;
import com.syvinia.osgi.ipojo.context.defaults.bundle.Reference;
import com.syvinia.osgi.ipojo.context.defaults.bundle.ReferenceInjecter;
import com.syvinia.osgi.ipojo.context.utils.StringUtils;

import org.osgi.service.log.LoggerFactory;

/**
 * 日志注解注入
 */
@Component(before = ReferenceInjecter.class)
public class LogInjecter implements BeanFieldInjecter {
    @Reference
    private LoggerFactory loggerFactory;

    @Override
    public Object getFieldValue(BeanField field, Class<?> classes, Object bean, Object value) {
        Log log;
        if ((log = field.getAnnotation(Log.class)) != null) {
            // An empty Log value falls back to the bean class's fully qualified name, e.g. a bean
            // of class a.b.C gets logger "a.b.C"; otherwise the given name is used.
            value = loggerFactory.getLogger(StringUtils.isEmpty(log.value()) ? classes.getName() : log.value());
        }
        return value;
    }
}
