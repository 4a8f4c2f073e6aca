package com.syvinia.osgi.ipojo.context.bean.interfaces;

/**
 * Bean 后处理器
 * 
 *
 */
public interface BeanPostProcessor {
	/**
	 * 处理顺序
	 * @return		处理顺序
	 */
	public int order();
	/**
	 * 在Bean初始化之前处理
	 * @param type		Bean类型
	 * @param bean		Bean对象
	 * @return			替换后的Bean对象
	 */
	public Object postProcessBeforeInitialization(Class<?> type,Object bean);
	
	/**
	 * 在Bean初始化之后处理
	 * @param bean		Bean对象
	 * @return			替换后的Bean对象
	 */
	public Object postProcessAfterInitialization(Object bean);
}
