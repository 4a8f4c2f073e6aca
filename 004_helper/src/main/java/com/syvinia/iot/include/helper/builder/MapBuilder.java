/*
 * Chains put calls into one HashMap, and end returns that same map, so later puts still change it.
 */
package com.syvinia.iot.include.helper.builder;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder<K, V> {
    private Map<K, V> map = new HashMap<>();

    public MapBuilder<K, V> singleton(K k, V v) {
        this.map.put(k, v);
        return this;
    }

    public Map<K, V> end() {
        return this.map;
    }
}
