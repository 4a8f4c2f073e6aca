/*
 * Stores bean entries in insertion order and finds them by type for injection. Lookups pick an
 * exact class match over any assignable one. When no entry fits, getBundle builds one whose target
 * is a proxy that forwards calls through a BundleMethodInterceptor. setBeanFactory and
 * setBundleContext must both be called before getBundle reaches that path.
 */
package com.syvinia.osgi.module.inject.repository;

import com.syvinia.osgi.module.inject.bean.BeanInfo;
import com.syvinia.osgi.module.inject.bean.BundleMethodInterceptor;
import com.syvinia.osgi.module.inject.bean.annotation.Resource;
import com.syvinia.osgi.module.inject.factory.BeanFactory;
import com.syvinia.osgi.module.inject.utils.ProxyUtils;

import java.util.LinkedList;
import java.util.List;

import org.osgi.framework.BundleContext;

public class BeanRepository {

    private List<BeanInfo> beanInfos = new LinkedList<>();

    private BeanFactory beanFactory;
    private BundleContext bundleContext;

    public void add(BeanInfo bean) {
        beanInfos.add(bean);
    }

    /**
     * Returns the live list itself, so a caller's changes alter the repository.
     */
    public List<BeanInfo> all() {
        return beanInfos;
    }

    /**
     * Returns null when nothing is assignable. For example, if Impl and SubImpl are registered,
     * asking for Impl gives Impl's entry, while asking for an interface both implement gives
     * whichever was added first.
     */
    public BeanInfo get(Class<?> classes) {
        List<BeanInfo> infos = getList(classes);
        if (infos.size() <= 0){
            return null;
        }
        for (BeanInfo info : infos) {
            if (info.getClasses() == classes) {
                return info;
            }
        }
        return infos.get(0);
    }

    /**
     * isAssignableFrom keeps entries whose class is the given type or a subtype of it; the result
     * is a new list on each call.
     */
    public List<BeanInfo> getList(Class<?> classes) {
        List<BeanInfo> list = new LinkedList<>();
        for (BeanInfo beanInfo : beanInfos) {
            if (classes.isAssignableFrom(beanInfo.getClasses())) {
                list.add(beanInfo);
            }
        }
        return list;
    }

    public BeanInfo getBundle(Class<?> classes, Resource resource) {

        BeanInfo beanInfo = get(classes);
        if (beanInfo == null) {
            // The new entry is not added to beanInfos, so each later call for the same unmatched
            // type builds another one.
            beanInfo = beanFactory.createBeanInfo(classes);
            beanInfo.setInject(true);
            beanInfo.setCreate(false);
            BundleMethodInterceptor interceptor = new BundleMethodInterceptor(beanInfo, bundleContext, resource);
            beanInfo.setInterceptor(interceptor);
            // The JDK proxy needs classes to be an interface.
            beanInfo.setTarget(ProxyUtils.createBundleProxy(classes, interceptor));
        }

        return beanInfo;
    }

    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }
}
