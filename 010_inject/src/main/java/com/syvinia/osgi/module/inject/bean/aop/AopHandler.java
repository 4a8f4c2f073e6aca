/*
 * Empty marker interface that both the bean and bundle handlers extend.
 */
package com.syvinia.osgi.module.inject.bean.aop;

public interface AopHandler {

}
