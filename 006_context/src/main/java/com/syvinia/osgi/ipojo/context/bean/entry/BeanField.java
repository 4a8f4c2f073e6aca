package com.syvinia.osgi.ipojo.context.bean.entry;

import com.syvinia.osgi.ipojo.context.bean.annotation.Qualifier;
import com.syvinia.osgi.ipojo.context.bean.annotation.Resource;
import com.syvinia.osgi.ipojo.context.utils.AnnotationUtils;
import com.syvinia.osgi.ipojo.context.utils.ReflectUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

/**
 * An injectable field of a bean.
 */
@Getter
@ToString
public class BeanField {

    private Field field;

    public BeanField(Field field) {
        this.field = field;
    }

    /**
     * The type looked up in the context: the element type for a List field, else the field type.
     */
    public Class<?> getClasses() {
        if (isList()) {
            List<Class<?>> generics = ReflectUtils.getGenerics(field);
            // A raw List has no type argument, so Object is looked up.
            return generics.isEmpty() ? Object.class : generics.get(0);
        }
        return field.getType();
    }

    public boolean isList() {
        // True for List and its subtypes; a Set or Collection field is not treated as a list.
        return subordinate(List.class);
    }

    /**
     * Required when the field's Resource, direct or carried by another annotation, says so.
     */
    public boolean isRequired() {
        Resource resource = getAnnotation(Resource.class);
        // Without a Resource the field is optional.
        return resource != null && resource.required();
    }

    public String getQualifier() {
        Qualifier qualifier = getAnnotation(Qualifier.class);
        // An empty string stands for no qualifier.
        return qualifier == null ? "" : qualifier.value();
    }

    public <A extends Annotation> A getAnnotation(Class<A> annotation) {
        return AnnotationUtils.getAnnotation(annotation, field);
    }

    public boolean subordinate(Class<?> parent) {
        return ReflectUtils.subordinate(field.getType(), parent);
    }

    public void setValue(Object bean, Object value) {
        // ReflectUtils opens access first and rethrows IllegalAccessException as
        // IllegalStateException.
        ReflectUtils.setFieldValue(bean, field, value);
    }
}
