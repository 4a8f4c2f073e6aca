/*
 * Decides whether a file passes a chain of conditions. It reads the field from the file through
 * FieldGetterFactory, compares it through ConditionGetterFactory, and joins that result with the
 * associated container's result, which is computed recursively.
 */
package com.syvinia.osgi.module.file.search.condition;

import com.syvinia.osgi.module.file.search.factory.ConditionGetterFactory;
import com.syvinia.osgi.module.file.search.factory.FieldGetterFactory;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.inject.utils.StringUtils;

import java.io.File;

/**
 * 执行器
 *
 */
@Component
public class ConditionActuator {
    @Requires
    private FieldGetterFactory fieldGetterFactory;
    @Requires
    private ConditionGetterFactory conditionGetterFactory;

    /**
     * 启动筛选
     * @param file 当前文件
     * @param containers 筛选条件
     * @return 筛选结果
     */
    public boolean execute(File file, ConditionContainer containers) {
        // 获取字段值
        Object decideValue = fieldGetterFactory.get(containers.getCondition().getField(), file);
        // A null field value fails the whole chain, associations included, unless the condition
        // value is empty; in that case the comparison still runs with a null field value.
        if (decideValue == null && !StringUtils.isEmpty(containers.getCondition().getValue())) {
            return false;
        }
        // 判断
        boolean result = conditionGetterFactory.get(containers.getCondition().getType(), containers.getCondition().getValue(), decideValue);

        if(containers.getAssociation() != null){
            boolean association = execute(file,containers.getAssociation());
            // Only the or flag picks the operator, so A(or) -> B -> C gives A || (B && C).
            return containers.isOr()?(result || association):(result && association);
        }

        return result;
    }
}
