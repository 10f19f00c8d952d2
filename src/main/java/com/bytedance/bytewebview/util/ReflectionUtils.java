/*
 * Finds a declared method by name and parameter types, searching from the target's own class up
 * through its superclasses.
 */
package com.bytedance.bytewebview.util;

import java.lang.reflect.Method;

public class ReflectionUtils {

    public static Method findMethod(Object target, String methodName, Class... parameterTypes) {
        Class cls = target.getClass();
        // Stops before Object, so methods declared only on Object are never found; returns null
        // when no class matches.
        while (cls != Object.class) {
            if (cls == null) {
                return null;
            }
            try {
                return cls.getDeclaredMethod(methodName, parameterTypes);
            } catch (Exception unused) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }
}
