/*
 * Holds the ordered chain of class filters that BeanFactory applies to scanned classes; init
 * installs the defaults and addFilter appends more. A class passes only if every filter accepts
 * it. It must carry Component and be public. It must not be an interface, annotation, enum,
 * anonymous class, static nested class or abstract class.
 */
package com.syvinia.osgi.ipojo.context.bean.factory;

import com.syvinia.osgi.ipojo.context.bean.BeanFilter;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.utils.AnnotationUtils;

import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;

public class BeanFilterFactory {

    private static List<BeanFilter> filters;

    /**
     * Replaces the list and drops filters added earlier; BeanFactory.init calls it, so addFilter
     * only works afterward.
     */
    public static void init() {
        filters = new LinkedList<BeanFilter>();
        addFilter(new BeanFilter() {
            @Override
            public boolean execute(Class<?> classes) {
                return AnnotationUtils.hasAnnotation(Component.class, classes);
            }
        });

        addFilter(new BeanFilter() {
            @Override
            public boolean execute(Class<?> classes) {
                return Modifier.isPublic(classes.getModifiers());
            }
        });

        addFilter(new BeanFilter() {
            @Override
            public boolean execute(Class<?> classes) {
                return !Modifier.isInterface(classes.getModifiers());
            }
        });

        addFilter(new BeanFilter() {
            @Override
            public boolean execute(Class<?> classes) {
                return !classes.isAnnotation();
            }
        });

        addFilter(new BeanFilter() {
            @Override
            public boolean execute(Class<?> classes) {
                return !classes.isEnum();
            }
        });

        addFilter(new BeanFilter() {
            @Override
            public boolean execute(Class<?> classes) {
                return !classes.isAnonymousClass();
            }
        });

        addFilter(new BeanFilter() {
            @Override
            public boolean execute(Class<?> classes) {
                // Only nested classes can report static, since top-level classes never carry that
                // modifier.
                return !Modifier.isStatic(classes.getModifiers());
            }
        });

        addFilter(new BeanFilter() {
            @Override
            public boolean execute(Class<?> classes) {
                return !Modifier.isAbstract(classes.getModifiers());
            }
        });
    }

    public static void addFilter(BeanFilter filter) {
        filters.add(filter);
    }


    /**
     * Stops at the first rejecting filter; with no filters it returns true.
     */
    public static boolean execute(Class<?> classes) {
        boolean boo = true;
        for (BeanFilter filter : filters) {
            boo = filter.execute(classes);
            if (!boo) {
                break;
            }
        }
        return boo;
    }

}
