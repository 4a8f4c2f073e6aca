package com.syvinia.osgi.module.aop.after;

import com.syvinia.osgi.module.aop.AopHandler;

/**
 * Aop之后执行调用
 */
public interface AopAfterHandler extends AopHandler<AfterAopHandlerValue> {


}
