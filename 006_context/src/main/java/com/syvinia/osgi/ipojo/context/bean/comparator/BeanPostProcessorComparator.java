/*
 * Orders bean post-processors by ascending order(), so BeanFactory runs lower numbers first;
 * Integer.compare avoids the overflow that subtraction could cause.
 */
package com.syvinia.osgi.ipojo.context.bean.comparator;

import com.syvinia.osgi.ipojo.context.bean.interfaces.BeanPostProcessor;

import java.util.Comparator;

public class BeanPostProcessorComparator implements Comparator<BeanPostProcessor> {
    @Override
    public int compare(BeanPostProcessor o1, BeanPostProcessor o2) {
        return Integer.compare(o1.order(), o2.order());
    }
}
