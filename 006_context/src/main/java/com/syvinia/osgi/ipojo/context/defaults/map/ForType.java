package com.syvinia.osgi.ipojo.context.defaults.map;

/**
 * 按类型映射<br/>
 * 例如： <br/>
 * <code>@Component</code><br/>
 * <code>public class ServiceA implements ForType&lt;Class1&gt;</code>
 */
public interface ForType<T> {
    /**
     * 类型
     * 
     * @return 类型
     */
    T forType();
}
