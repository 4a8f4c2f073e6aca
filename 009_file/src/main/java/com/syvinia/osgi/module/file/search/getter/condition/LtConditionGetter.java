package com.syvinia.osgi.module.file.search.getter.condition;

import com.syvinia.osgi.module.file.search.enums.ConditionType;
import com.syvinia.osgi.module.inject.bean.annotation.Component;

/**
 * Description: 小于关系
 *
 */
@Component
public class LtConditionGetter implements ConditionGetter{
    /**
     * Compares hash codes, not values; for Strings the result need not follow numeric or
     * alphabetical order.
     */
    @Override
    public boolean decide(Object value, Object decideValue) {
        return decideValue.hashCode() < value.hashCode();
    }

    @Override
    public ConditionType forKey() {
        return ConditionType.Lt;
    }
}
