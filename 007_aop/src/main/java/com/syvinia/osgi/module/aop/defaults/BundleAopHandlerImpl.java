package com.syvinia.osgi.module.aop.defaults;

import com.syvinia.osgi.module.aop.AopMethodEntity;
import com.syvinia.osgi.module.inject.bean.aop.BundleAopHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Aop默认处理实现类<br>
 * 手动设置Aop切面包实现类
 */

public class BundleAopHandlerImpl extends AopHandlerImpl implements BundleAopHandler {


    /**
     * The aspect entries are handed to AopHandlerImpl unchanged.
     */
    public BundleAopHandlerImpl(List<AopMethodEntity> entities) {
        super(entities);
    }

    /**
     * Declares Throwable because the target's own errors are rethrown as they are.
     */
    @Override
    public Object run(Object object, Method method, Object[] args) throws Throwable {
        // Before handlers run outside the try, so their exceptions bypass the exception handlers.
        boolean run = runBefore(object,method,args);
        try {
            // Reflective call; a failure inside the target arrives wrapped in
            // InvocationTargetException and is unwrapped below.
            // run is false when a before handler skips the target; after handlers then see null.
            Object result = run ? method.invoke(object,args) : null;
            // The caller gets what the after handlers return, which may replace the target's
            // result.
            result = runAfter(object,method,args,result);
            return result;
        } catch (InvocationTargetException e) {
            // Handlers and the caller get the target's own exception, not the reflection wrapper.
            if (e.getTargetException() instanceof Exception) {
                throwException(object,method,args,(Exception) e.getTargetException());
            }
            // A target Throwable that is not an Exception skips the handlers but is still
            // unwrapped.
            throw e.getTargetException();
        } catch (Exception e) {
            // Handlers see the exception, then it is rethrown unchanged.
            throwException(object,method,args,e);
            // This branch also catches exceptions thrown by after handlers and by the reflective
            // call itself.
            throw e;
        }
    }
}
