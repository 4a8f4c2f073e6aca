/*
 * Sends a comparison to the ConditionGetter registered for its ConditionType and turns every
 * failure into false.
 */
package com.syvinia.osgi.module.file.search.factory;

import com.syvinia.osgi.module.file.search.enums.ConditionType;
import com.syvinia.osgi.module.file.search.getter.condition.ConditionGetter;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;

import java.util.Map;

/**
 * Description: 逻辑工厂
 *
 */
@Component
public class ConditionGetterFactory {
    /**
     * Keyed by ConditionType; each getter shown reports its key through forKey.
     */
    @Requires
    private Map<ConditionType, ConditionGetter> conditionGetters;

    public boolean get(ConditionType conditionType, Object value, Object decideValue) {
        ConditionGetter getter = conditionGetters.get(conditionType);
        if(null!=getter){
            // An exception, such as Contains meeting a null field value, is printed and the result
            // becomes false.
            try {
                return getter.decide(value,decideValue);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
