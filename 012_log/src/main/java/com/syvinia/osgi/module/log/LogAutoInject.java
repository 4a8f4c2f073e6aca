/*
 * Supplies Logger instances for injected fields. forType tells the injector which field type this
 * factory serves. get then builds each Logger from the referenced LoggerFactory, naming it by the
 * field's Log value or else by the given class.
 */
package com.syvinia.osgi.module.log;

import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.factory.InjectFieldFactory;
import com.syvinia.osgi.module.inject.utils.AnnotationUtils;
import com.syvinia.osgi.module.inject.utils.StringUtils;

import java.lang.reflect.Field;

import org.osgi.service.log.Logger;
import org.osgi.service.log.LoggerFactory;

/**
 * 自动注入Log
 *
 */
@Component
public class LogAutoInject implements InjectFieldFactory<Logger> {
    /**
     * get dereferences this without a null check, so it must be set before any injection.
     */
    @Reference
    private LoggerFactory factory;

    /**
     * 构造注入支持的类类型
     */
    public Class<Logger> forType() {
        return Logger.class;
    }

    /**
     * 工厂需要完成的任务，获取或创建实例并返回
     *
     * @param context    上下文，目的是可以通过已获取到的实例来自动装配
     * @param field      需要当前被注入的字段
     * @param instanceCls 注解未指定名称时用于创建Logger的类
     * @return 需要注入的实例
     */
    @Override
    public Logger get(ApplicationContext context, Field field, Class<?> instanceCls) {
        Log log = AnnotationUtils.getAnnotation(Log.class, field);
        // A missing annotation and an empty value both fall through to the class; for example,
        // @Log("audit") gives a logger named audit.
        if (log != null && !StringUtils.isEmpty(log.value())) {
            return factory.getLogger(log.value());
        } else {
            return factory.getLogger(instanceCls);
        }
    }
}
