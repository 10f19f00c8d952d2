/*
 * Looks up a public static method by name and argument count, then calls it with the given
 * arguments.
 */
package com.bytedance.flutter.vessel.utils;

import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * Calls the static method of that name whose parameters accept the arguments.
     */
    public static Object invokeMethod(Class clazz, String name, Object... args) throws Exception {
        // getMethods lists public methods only, inherited ones included, in no fixed order. When
        // several overloads fit, which one runs is not defined.
        for (Method method : clazz.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterTypes().length != args.length) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            boolean match = true;
            for (int i = 0; i < types.length; i++) {
                // A null argument fits any parameter type. A primitive parameter never fits a
                // boxed argument, because isInstance on a primitive class is false.
                if (args[i] != null && !types[i].isInstance(args[i])) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + name);
    }
}
