package com.syvinia.osgi.module.aop.exception;

import com.syvinia.osgi.module.aop.AopHandlerValue;
import lombok.Data;

/**
 * 异常执行额外添加信息
 */
@Data
public class ExceptionAopHandlerValue extends AopHandlerValue {

    /**
     * 目标抛出的异常
     */
    private Exception exception;

}
