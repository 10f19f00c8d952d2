/*
 * Small helpers that normalize argument and type arrays for the reflective lookups, treating null
 * and empty arrays alike.
 */
package com.bytedance.reflect;

public class ArgUtils {

    static final Object[] emptyArgs = {};
    static final Class<?>[] emptyTypes = {};

    /**
     * 判断两个参数组的长度是否相等
     *
     * @param args 参数组1
     * @param otherArgs 参数组2
     * @return 参数组1、参数组2长度相同，返回true，否则返回false
     */
    static boolean haveSameArgCount(Object[] args, Object[] otherArgs) {
        // Null counts as zero length: null vs {} gives true, null vs {x} gives false, and {a} vs
        // {b, c} gives false.
        return !((args == null && otherArgs != null && otherArgs.length > 0)
                || (otherArgs == null && args != null && args.length > 0)
                || (args != null && otherArgs != null && args.length != otherArgs.length));
    }

    static Class<?>[] orEmptyTypes(Class<?>[] types) {
        return types == null || types.length == 0 ? ArgUtils.emptyTypes : types;
    }

    static Object[] orEmptyArgs(Object[] args) {
        return args == null || args.length == 0? ArgUtils.emptyArgs : args;
    }

    static Class<?>[] typesOf(Object... args) {
        if (args == null) return null;
        if (args.length == 0) return emptyTypes;

        Class<?>[] result = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            // A null argument leaves a null type, which TypeMatchUtils accepts for any
            // non-primitive parameter.
            result[i] = (args[i] == null ? null : args[i].getClass());
        }

        return result;
    }

}
