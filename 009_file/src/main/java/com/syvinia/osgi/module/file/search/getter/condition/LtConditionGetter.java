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
     * Compares both values as numbers, so a lastTime of "100" is less than 200.
     */
    @Override
    public boolean decide(Object value, Object decideValue) {
        return Double.parseDouble(decideValue.toString()) < Double.parseDouble(value.toString());
    }

    @Override
    public ConditionType forKey() {
        return ConditionType.Lt;
    }
}
