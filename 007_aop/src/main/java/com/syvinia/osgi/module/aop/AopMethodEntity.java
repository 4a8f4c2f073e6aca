package com.syvinia.osgi.module.aop;

import com.syvinia.osgi.module.aop.after.AopAfterHandler;
import com.syvinia.osgi.module.aop.before.AopBeforeHandler;
import com.syvinia.osgi.module.aop.exception.AopExceptionHandler;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Aop方法实体
 */
@Data
@AllArgsConstructor
public class AopMethodEntity {

    /**
     * 方法
     */
    private Method method;

    /**
     * 切入{@link AopBeforeHandler}
     */
    private List<AopBeforeHandler> beforeHandlers;

    /**
     * 切入{@link AopAfterHandler}
     */
    private List<AopAfterHandler> afterHandlers;

    /**
     * 切入{@link AopExceptionHandler}
     */
    private List<AopExceptionHandler> exceptionHandlers;

}
