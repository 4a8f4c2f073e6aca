/*
 * Post-initialization hook that swaps a bean for an object loaded from the resource named by the
 * FromFile annotation on its class.
 */
package com.syvinia.osgi.module.inject.enhance.file.from;

import com.syvinia.osgi.module.inject.bean.BeanInfo;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.factory.PostInitializeBean;
import com.syvinia.osgi.module.inject.utils.AnnotationUtils;
import com.syvinia.osgi.module.inject.utils.ResourceUtils;

@Component
public class FromFilePostInitializeBean implements PostInitializeBean {

    @Override
    public Object postInitialize(BeanInfo beanInfo, Object bean) {
        FromFile fromFile = AnnotationUtils.getAnnotation(FromFile.class, beanInfo.getClasses());
        // Classes without the annotation keep the bean unchanged.
        if (fromFile != null) {
            Object tmp = ResourceUtils.getObject(fromFile.value(), beanInfo.getClasses());
            // A null load result leaves the original bean in place.
            if (tmp != null) {
                bean = tmp;
            }
        }
        return bean;
    }
}
