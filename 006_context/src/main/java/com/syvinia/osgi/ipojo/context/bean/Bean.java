/*
 * Holds one registered instance and its metadata: the type it is looked up under, its name, the
 * primary flag, its field list and its injection state. Equality and hashing use only classes, so
 * two beans of the same type count as duplicates in collections such as BeanCache's list, whatever
 * their names or values. Instances come from the builder, and fieldList fills in their fields.
 */
package com.syvinia.osgi.ipojo.context.bean;

import com.syvinia.osgi.ipojo.context.bean.entry.BeanField;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * bean实例，用来存储一个实例的所有数据
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class Bean {


    /**
     * 是否主要实现，当同一个父类、具有多个实现时，此实现为主要实现
     */
    private boolean primary;
    /**
     * 此实例在上下文中的名字
     */
    private String name;
    /**
     * 实例的父类
     */
    private Class<?> classes;
    /**
     * 实例
     */
    private Object value;
    /**
     * 实例的field列表
     */
    private List<BeanField> fields;

    private Class<?>[] before;

    /**
     * 当实例不存在时候是否自动创建一个
     */
    private boolean autoCreate;

    /**
     * 此实例的成员变量是否已经被注入了
     */
    private boolean injected;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Bean)) return false;
        Bean bean = (Bean) o;
        // Only classes is compared, and name, value and flags are ignored, so BeanCache.single
        // skips a second bean of an already listed type even when its value differs.
        return Objects.equals(classes, bean.classes);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so the two stay consistent.
        return Objects.hash(classes);
    }

    public Bean fieldList(List<Field> fields) {
        // Replaces any earlier list instead of appending to it. Each reflective Field is wrapped
        // in a BeanField in the given order, and the bean is returned for chaining.
        this.fields = new LinkedList<>();
        for (Field field : fields) {
            this.fields.add(new BeanField(field));
        }
        return this;
    }


    /**
     * The new builder starts with false flags and null references.
     */
    public static BeanBuilder builder() {
        return new BeanBuilder();
    }

    public static class BeanBuilder {
        private boolean primary;
        private String name;
        private Class<?> classes;
        private Object value;
        private List<BeanField> fields;
        private Class<?>[] before;
        private boolean autoCreate;
        private boolean injected;

        BeanBuilder() {
        }

        public BeanBuilder primary(boolean primary) {
            this.primary = primary;
            return this;
        }

        public BeanBuilder name(String name) {
            this.name = name;
            return this;
        }

        public BeanBuilder classes(Class<?> classes) {
            this.classes = classes;
            return this;
        }

        public BeanBuilder value(Object value) {
            this.value = value;
            return this;
        }

        public BeanBuilder fields(List<BeanField> fields) {
            this.fields = fields;
            return this;
        }

        public BeanBuilder before(Class<?>[] before) {
            this.before = before;
            return this;
        }

        public BeanBuilder autoCreate(boolean autoCreate) {
            this.autoCreate = autoCreate;
            return this;
        }

        public BeanBuilder injected(boolean injected) {
            this.injected = injected;
            return this;
        }

        public Bean build() {
            // Arguments follow the field declaration order that the all-args constructor uses.
            return new Bean(primary, name, classes, value, fields, before, autoCreate, injected);
        }

        public String toString() {
            // Arrays.deepToString prints the contents of before, not the array's identity.
            return "Bean.BeanBuilder(primary=" + this.primary + ", name=" + this.name + ", classes=" + this.classes + ", value=" + this.value + ", fields=" + this.fields + ", before=" + Arrays.deepToString(this.before) + ", autoCreate=" + this.autoCreate + ", injected=" + this.injected + ")";
        }
    }
}
