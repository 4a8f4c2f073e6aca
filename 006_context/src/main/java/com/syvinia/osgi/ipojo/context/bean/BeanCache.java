/*
 * Groups every bean registered under one type. It picks the bean used for single lookups and
 * returns all values for list lookups, which ApplicationContext.get and getList read.
 */
package com.syvinia.osgi.ipojo.context.bean;

import com.syvinia.osgi.ipojo.context.bean.factory.BeanFactory;

import java.util.LinkedList;
import java.util.List;

import lombok.Data;

/**
 * 此对象用来缓存 同一父类的实例
 */
@Data
public class BeanCache {

    // 父类信息
    private Class<?> classes;
    // 多个实例时 使用主要实例
    private Bean primary;
    // 此父类下所有实例列表
    private List<Bean> beans = new LinkedList<>();

    public BeanCache(Class<?> classes){
        this.classes = classes;
    }

    /**
     * 所有的关于 BeanCache的修改 都应通过此方法提交后进行
     * 防止更改中的 实例为空
     * @param bean Bean
     * @return BeanCache
     */
    public BeanCache single(Bean bean) {
        // Bean.equals compares only classes, so a bean whose type is already listed is not added.
        if(!beans.contains(bean))
            beans.add(bean);
        return this;
    }

    /**
     * 取得所有实例中的主要实例
     * 如果存在多个主要实例时,总是返回第一个
     * @return 所有实例中的主要实例
     */
    public Bean getPrimary() {
        // The choice is made once and cached: the first bean flagged primary, or else the first
        // one added. Null is returned while the list is empty.
        if(primary == null && beans.size() > 0) {
            for(Bean bean: beans) {
                if(bean.isPrimary()) {
                    primary = bean;
                    break;
                }
            }
            if(primary == null) {
                primary = beans.get(0);
            }
        }
        return primary;
    }

    public <T> List<T> getBeanValues(){
        List<T> values = new LinkedList<>();
        for (Bean bean : getBeans()){
            BeanFactory.inject(bean);
            values.add((T) bean.getValue());
        }
        return values;
    }

}
