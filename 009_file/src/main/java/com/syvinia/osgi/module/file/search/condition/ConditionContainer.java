package com.syvinia.osgi.module.file.search.condition;

import lombok.Data;

/**
 * Description: 条件组
 *
 */
@Data
public class ConditionContainer {

    /**
     * 组条件
     */
    private Condition condition;

    /**
     * 与关联组是否为且关系
     */
    private boolean and = true;

    /**
     * 与关联组是否为或关系
     */
    private boolean or = false;

    /**
     * 与其他组关联
     */
    private ConditionContainer association;

}
