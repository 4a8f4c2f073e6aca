/*
 * Implements the Eq comparison, which is numeric when the configured value is a Number and uses
 * equals otherwise.
 */
package com.syvinia.osgi.module.file.search.getter.condition;

import com.syvinia.osgi.module.file.search.enums.ConditionType;
import com.syvinia.osgi.module.inject.bean.annotation.Component;

/**
 * Description: 等于逻辑
 *
 */
@Component
public class EqConditionGetter implements ConditionGetter {

    @Override
    public ConditionType forKey() {
        return ConditionType.Eq;
    }

    @Override
    public boolean decide(Object value, Object decideValue) {
        // Both sides are parsed as doubles, so 5 matches a field text of "5.0".
        if (value instanceof Number) {
            return Double.parseDouble(value.toString()) == Double.parseDouble(decideValue.toString());
        }

        return value.equals(decideValue);
    }
}
