package com.syvinia.osgi.module.file.search.condition;

import com.syvinia.osgi.module.file.search.enums.ConditionType;
import com.syvinia.osgi.module.file.search.enums.FieldType;
import lombok.Data;

/**
 * Description: 条件，如 {"field":"lastTime","type":"gt","value":1600000000000}
 *
 */
@Data
public class Condition {

    /**
     * 筛选字段
     */
    private FieldType field;

    /**
     * 逻辑类型
     */
    private ConditionType type;

    /**
     * 比较值，JSON数字为Number
     */
    private Object value;

}
