package com.syvinia.osgi.module.aop.before;

import com.syvinia.osgi.module.aop.AopHandler;

/**
 * Aop之前执行调用
 */
public interface AopBeforeHandler extends AopHandler<BeforeAopHandlerValue> {


}
