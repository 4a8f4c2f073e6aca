/*
 * Builds values for Map fields by gathering every context bean of the map's value type and keying
 * each by its own forKey result.
 */
package com.syvinia.osgi.module.inject.enhance.inject.map;

import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.enhance.ForKey;
import com.syvinia.osgi.module.inject.factory.InjectFieldFactory;
import com.syvinia.osgi.module.inject.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Component
public class InjectMapFactory implements InjectFieldFactory<Map> {
    public Class<Map> forType() {
        return Map.class;
    }

    @Override
    public Map get(ApplicationContext context, Field field, Class<?> classes) {
        List<Class<?>> types = ReflectUtils.getGenerics(field);
        // Only a Map<K, V> whose V implements ForKey qualifies; anything else yields null.
        if (types.size() != 2 || !ForKey.class.isAssignableFrom(types.get(1))) {
            return null;
        }
        List<?> list = context.getList(types.get(1));
        Map map = new HashMap<>();
        for (Object obj : list) {
            // Duplicate keys overwrite, so the later bean in the list wins: two beans keyed "a"
            // leave one entry.
            map.put(((ForKey) obj).forKey(), obj);
        }
        return map;
    }
}
