/*
 * Fills Map fields whose value type implements ForType with every bean of that type from the
 * application context, keyed by each bean's forType() result. Any other field gets back the
 * incoming value unchanged.
 */
package com.syvinia.osgi.ipojo.context.defaults.map;

import com.syvinia.osgi.ipojo.context.ApplicationContext;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.bean.entry.BeanField;
import com.syvinia.osgi.ipojo.context.bean.interfaces.BeanFieldInjecter;
import com.syvinia.osgi.ipojo.context.utils.ReflectUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同类型映射, 映射的Field仅支持Map
 */
@Component
public class MapFieldBeanFieldInjecter implements BeanFieldInjecter {
    @Requires
    private ApplicationContext context;

    @Override
    public Object getFieldValue(BeanField field, Class<?> classes, Object bean, Object value) {
        if (field.subordinate(Map.class)) {
            List<Class<?>> generics = ReflectUtils.getGenerics(field.getField());
            // Needs two generic arguments; only the value type is checked against ForType, and the
            // key type is not compared with what forType() returns.
            if (generics.size() == 2 && ReflectUtils.subordinate(generics.get(1), ForType.class)) {
                Map map = new HashMap();
                for (Object forType : context.getList(generics.get(1))) {
                    // Two beans with equal forType() results collide, and the later one in the
                    // list overwrites the earlier.
                    map.put(((ForType) forType).forType(), forType);
                }
                return map;
            }
        }
        return value;
    }
}
