/*
 * Adjusts the result of an intercepted call when it is a BootstrapResponse, copying its
 * andlinkToken into ulinkToken so that both fields carry the same token.
 */
package com.syvinia.osgi.plugin.iot.device.device.repository.ap;

import com.syvinia.osgi.module.aop.after.AfterAopHandlerValue;
import com.syvinia.osgi.module.aop.after.AopAfterHandler;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.plugin.iot.device.device.entity.device.inform.bootstrap.BootstrapResponse;

/**
 * BootstrapAfterHandler
 * <p>
 * Ap组网返回值修改
 */
@Component
public class BootstrapAfterHandler implements AopAfterHandler {
    @Override
    public void run(AfterAopHandlerValue after) {
        if (after.getResult() instanceof BootstrapResponse) {
            BootstrapResponse response = (BootstrapResponse) after.getResult();
            // 返回值不一样
            response.setUlinkToken(response.getAndlinkToken());
            // The same object is set back as the result; results of other types pass through
            // untouched.
            after.setResult(response);
        }
    }
}
