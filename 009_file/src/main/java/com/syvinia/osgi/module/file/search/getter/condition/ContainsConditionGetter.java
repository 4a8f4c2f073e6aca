/*
 * Implements the Contains comparison as a case-sensitive substring test on the text of both
 * values.
 */
package com.syvinia.osgi.module.file.search.getter.condition;

import com.syvinia.osgi.module.file.search.enums.ConditionType;
import com.syvinia.osgi.module.inject.bean.annotation.Component;

/**
 * Description: 字包含关系
 *
 */
@Component
public class ContainsConditionGetter implements ConditionGetter{
    @Override
    public boolean decide(Object value, Object decideValue) {
        // "report.txt" contains "port", so that file passes.
        return decideValue.toString().contains(value.toString());
    }

    @Override
    public ConditionType forKey() {
        return ConditionType.Contains;
    }
}
