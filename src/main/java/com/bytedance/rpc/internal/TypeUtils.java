package com.bytedance.rpc.internal;

import java.lang.reflect.Type;

/**
 * Reflection helpers of the rpc client.
 */
public final class TypeUtils {
    private TypeUtils() {
    }

    /** A primitive class becomes its box; any other type is returned as it is. */
    public static Type normalizeType(Type type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        if (type == void.class) return Void.class;
        return type;
    }

    /** A new instance of the named class, or null when it cannot be loaded or made. */
    public static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
