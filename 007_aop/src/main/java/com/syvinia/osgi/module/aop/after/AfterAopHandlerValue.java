package com.syvinia.osgi.module.aop.after;

import com.syvinia.osgi.module.aop.AopHandlerValue;
import lombok.Data;

/**
 * 后置执行额外添加信息
 */
@Data
public class AfterAopHandlerValue extends AopHandlerValue {

    /**
     * 目标返回结果，处理器可替换
     */
    private Object result;

}
