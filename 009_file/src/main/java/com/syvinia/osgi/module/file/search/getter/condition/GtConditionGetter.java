package com.syvinia.osgi.module.file.search.getter.condition;

import com.syvinia.osgi.module.file.search.enums.ConditionType;
import com.syvinia.osgi.module.inject.bean.annotation.Component;

/**
 * Description: 大于关系
 *
 */
@Component
public class GtConditionGetter implements ConditionGetter{
    /**
     * Compares hash codes, not values; for Strings such as "200" and "100" the order need not
     * follow the numbers.
     */
    @Override
    public boolean decide(Object value, Object decideValue) {
        return decideValue.hashCode() > value.hashCode();
    }

    @Override
    public ConditionType forKey() {
        return ConditionType.Gt;
    }
}
