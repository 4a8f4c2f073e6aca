/*
 * One comparison per ConditionType: value is the condition's configured value, and decideValue is
 * the field value read from the file.
 */
package com.syvinia.osgi.module.file.search.getter.condition;

import com.syvinia.osgi.module.file.search.enums.ConditionType;
import com.syvinia.osgi.module.inject.enhance.ForKey;

/**
 * Description: 逻辑
 *
 */
public interface ConditionGetter extends ForKey<ConditionType> {
    boolean decide(Object value, Object decideValue);
}
