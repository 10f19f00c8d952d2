/*
 * Finds a field by name on a class or its superclasses, makes it accessible, and caches it in a
 * process-wide map guarded by synchronizing on the map. getFieldValue starts the search from the
 * instance's runtime class and reads the value through readField.
 */
package com.bytedance.reflect;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 这是一个反射工具类
 */
public final class FieldUtils {

    private static final Map<String, Field> fieldCache = new HashMap<>();

    /**
     * 这里会从 cls 以及 其父类找需要的Field，找到直到进行返回
     */
    public static Field findField(Class<?> cls, String name) {
        // The key is the requested class plus the name, e.g. "class
        // android.app.ActivityThread#mH". A field inherited from a superclass is therefore cached
        // under each subclass that asked for it. Misses are not cached, so a missing field is
        // searched for again on every call.
        final String fieldId = buildCacheKey(cls, name);
        Field fromCache;
        synchronized (fieldCache) {
            fromCache = fieldCache.get(fieldId);
        }

        if (fromCache != null) {
            if (!fromCache.isAccessible())
                fromCache.setAccessible(true);

            return fromCache;
        }

        Class<?> nextCls = cls;
        // getDeclaredField also finds private fields, and climbing getSuperclass covers inherited
        // ones; interfaces are not searched.
        while (nextCls != null) {
            try {
                Field field = nextCls.getDeclaredField(name);
                if (!field.isAccessible())
                    field.setAccessible(true);

                synchronized (fieldCache) {
                    fieldCache.put(fieldId, field);
                }

                return field;
            } catch (NoSuchFieldException e) {
                nextCls = nextCls.getSuperclass();
            }
        }

        return null;
    }

    private static String buildCacheKey(Class<?> cls, String name) {
        return cls.toString() + "#" + name;
    }

    public static Object getFieldValue(Object instance, String fieldName)
            throws IllegalAccessException {

        final Field field = findField(instance.getClass(), fieldName);
        return field != null ? readField(field, instance) : null;
    }

    /**
     * @see Field#get(Object) throw IllegalAccessException, NullPointerException, ExceptionInInitializerError
     */
    public static Object readField(Field field, Object obj) throws IllegalAccessException {
        if (!field.isAccessible())
            field.setAccessible(true);

        return field.get(obj);
    }

}
