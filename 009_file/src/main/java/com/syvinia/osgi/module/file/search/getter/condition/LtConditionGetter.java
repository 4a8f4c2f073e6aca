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
     * Numbers compare as numbers, so a lastTime of "100" is less than 200; other values, such as
     * a file name, compare as text.
     */
    @Override
    public boolean decide(Object value, Object decideValue) {
        if (value instanceof Number) {
            return Double.parseDouble(decideValue.toString()) < Double.parseDouble(value.toString());
        }
        return decideValue.toString().compareTo(value.toString()) < 0;
    }

    @Override
    public ConditionType forKey() {
        return ConditionType.Lt;
    }
}
