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
     * Compares both values as numbers, so a lastTime of "200" is greater than 100.
     */
    @Override
    public boolean decide(Object value, Object decideValue) {
        return Double.parseDouble(decideValue.toString()) > Double.parseDouble(value.toString());
    }

    @Override
    public ConditionType forKey() {
        return ConditionType.Gt;
    }
}
