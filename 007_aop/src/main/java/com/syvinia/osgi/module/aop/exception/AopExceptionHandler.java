package com.syvinia.osgi.module.aop.exception;

import com.syvinia.osgi.module.aop.AopHandler;

/**
 * Aop异常时执行调用
 */
public interface AopExceptionHandler extends AopHandler<ExceptionAopHandlerValue> {


}
