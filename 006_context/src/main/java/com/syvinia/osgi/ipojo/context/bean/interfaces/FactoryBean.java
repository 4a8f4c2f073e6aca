package com.syvinia.osgi.ipojo.context.bean.interfaces;

/**
 * Factory whose create() result is injected in place of the factory itself; forType() names the
 * type it stands for.
 */
public interface FactoryBean<T> {
	/**
	 * 可产生的类型
	 * @return
	 */
	public Class<T> forType();
	/**
	 * 创建一个工厂对象
	 * @return		代替工厂对象直接注入的对象
	 */
	public T create();
}
