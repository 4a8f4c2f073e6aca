/*
 * Input for before handlers, with a run flag; clearing it skips the target method and stops the
 * remaining before handlers.
 */
package com.syvinia.osgi.module.aop.before;

import com.syvinia.osgi.module.aop.AopHandlerValue;
import lombok.Data;

/**
 * 前置执行额外添加信息
 */
@Data
public class BeforeAopHandlerValue extends AopHandlerValue {

    /**
     * 是否执行目标方法<br>
     * 如果为<code>false</code>将不执行目标方法<br>
     * 默认值为{@code true}
     */
    private boolean run = true;


    @Override
    public boolean isHandlerBubbling() {
        // Becomes false once any handler clears run.
        return super.isHandlerBubbling() && isRun();
    }
}
