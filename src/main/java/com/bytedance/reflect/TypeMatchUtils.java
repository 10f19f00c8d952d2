/*
 * Decides whether argument types fit a method's parameter types and ranks the candidates that fit,
 * for the fallback search in MethodInvoker.findMethod. isApplicable checks the count and then
 * assignability position by position, with optional boxing and primitive widening.
 * compareSpecificity sums a per-argument cost through totalCost and assignmentCost; the lower
 * total is the closer match. Two maps built in the static block translate between primitives and
 * their wrappers.
 */
package com.bytedance.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

class TypeMatchUtils {

    /**
     * Widening order used by primitiveConversionCost: each position a source type must advance
     * along this list adds 0.1. boolean is absent, so it only matches itself.
     */
    private static final Class<?>[] primitiveTypes = { byte.class, short.class, char.class, int.class, long.class, float.class, double.class };
    private static final Map<Class<?>, Class<?>> primitiveToWrapper = new HashMap<>();
    private static final Map<Class<?>, Class<?>> wrapperToPrimitive;

    static {
        primitiveToWrapper.put(boolean.class, Boolean.class);
        primitiveToWrapper.put(byte.class, Byte.class);
        primitiveToWrapper.put(char.class, Character.class);
        primitiveToWrapper.put(short.class, Short.class);
        primitiveToWrapper.put(int.class, Integer.class);
        primitiveToWrapper.put(long.class, Long.class);
        primitiveToWrapper.put(double.class, Double.class);
        primitiveToWrapper.put(float.class, Float.class);
        // void maps to itself, so toWrapperType still returns a non-null value for void.class.
        primitiveToWrapper.put(void.class, void.class);

        wrapperToPrimitive = new HashMap<>();
        for (Class<?> primitiveType : primitiveToWrapper.keySet()) {
            Class<?> wrapperType = primitiveToWrapper.get(primitiveType);
            // 不要将'void.class -> void.class'收集到【wrapperToPrimitive】中，因为void.class不是wrapper类。
            if (!primitiveType.equals(wrapperType)) {
                wrapperToPrimitive.put(wrapperType, primitiveType);
            }
        }
    }

    /**
     * Compares the relative fitness of two sets of parameter types in terms of matching a
     * third set of runtime parameter types, such that a list ordered by the results of the
     * comparison would return the best match first (least).
     *
     * @param left the "left" parameter set
     * @param right the "right" parameter set
     * @param actual the runtime parameter types to match against
     * {@code left}/{@code right}
     * @return int consistent with {@code compare} semantics
     */
    static int compareSpecificity(Class<?>[] left, Class<?>[] right, Class<?>[] actual) {
        float leftCost = totalCost(actual, left);
        float rightCost = totalCost(actual, right);

        // Example: for actual {Integer}, the parameter list {Number} costs 1 and {Object} costs 2,
        // so {Number} gives -1 and wins.
        return leftCost < rightCost ? -1 : rightCost < leftCost ? 1 : 0;
    }

    /**
     * 计算参数之间的匹配度
     */
    private static float assignmentCost(Class<?> srcType, Class<?> destType) {
        if (destType.isPrimitive()) {
            // only primitives and their wrapper types can be converted to a primitive type
            return primitiveConversionCost(srcType, destType);
        }

        float cost = 0.0f;
        // Each superclass step adds 1 until srcType equals destType; e.g. Integer to Object goes
        // Integer, Number, Object for a cost of 2. A null source type (from a null argument) skips
        // the loop and ends at 1.5.
        while (srcType != null && !destType.equals(srcType)) {
            if (destType.isInterface() && isAssignable(srcType, destType)) {
                // slight penalty for interface match.
                // we still want an exact match to override an interface match, but
                // an interface match should override anything where we have to get
                // superclasses.
                cost += 0.25f;
                // e.g. String to CharSequence stops here at 0.25, and so does any class whose
                // ancestor implements the interface.
                break;
            }
            cost++;
            srcType = srcType.getSuperclass();
        }
        /*
         * If the source class is null, we've travelled all the way up the
         * class hierarchy. We'll penalize this by adding 1.5 to the cost.
         */
        if (srcType == null) {
            cost += 1.5f;
        }
        return cost;
    }

    /**
     * Costs 0.1 for unwrapping plus 0.1 for each step along primitiveTypes. Example: Integer to
     * long unwraps to int (0.1), then int advances to long (0.1), for a total of 0.2.
     */
    private static float primitiveConversionCost(Class<?> srcType, Class<?> destType) {
        float cost = 0.0f;
        if (!srcType.isPrimitive()) {
            // slight unwrapping penalty
            srcType = toPrimitiveType(srcType);
            cost += 0.1f;
        }
        // Example: byte to int matches byte, short and char in turn, each moving srcType one
        // position on, and stops at int with 0.3. A boolean source matches no entry and adds
        // nothing here.
        for (int i = 0; srcType != destType && i < primitiveTypes.length; i++) {
            if (srcType == primitiveTypes[i]) {
                cost += 0.1f;
                if (i < primitiveTypes.length - 1) {
                    // 将类型转换成下面一个类型
                    srcType = primitiveTypes[i + 1];
                }
            }
        }
        return cost;
    }

    /**
     * Indexes destArgs by the positions of sourceArgs, so destArgs must be at least as long. The
     * candidates compared have already passed isApplicable, which checks that the counts are
     * equal.
     */
    private static float totalCost(Class<?>[] sourceArgs, Class<?>[] destArgs) {
        float totalCost = 0.0f;
        for (int i = 0; i < sourceArgs.length; i++) {
            Class<?> srcClass, destClass;
            srcClass = sourceArgs[i];
            destClass = destArgs[i];
            totalCost += assignmentCost(srcClass, destClass);
        }

        return totalCost;
    }

    static boolean isPublicNonSynthetic(Member member) {
        return member != null
                && Modifier.isPublic(member.getModifiers()) && !member.isSynthetic();
    }

    /**
     * 判断类【cls】是不是类【toClass】的子类
     *
     * @param cls 子类Class
     * @param toClass 父类Class
     */
    static boolean isAssignable(Class<?> cls, Class<?> toClass) {
        return isAssignableWithBoxing(cls, toClass, true);
    }

    /**
     * 判断类【cls】是不是类【toClass】的子类
     *
     * @param cls 子类Class
     * @param toClass 父类Class
     * @param isAutoCast 是否允许自动装箱、拆箱
     */
    static boolean isAssignableWithBoxing(Class<?> cls,
                                          Class<?> toClass,
                                          boolean isAutoCast) {
        if (toClass == null) {
            return false;
        }
        // cls为null（即null值）时，只能赋给非基础类型
        if (cls == null) {
            return !toClass.isPrimitive();
        }
        // 参数转换
        // 这里做一个参数自动转换处理，如果isAutoCast为true，则进行需要的自动装箱第一次转换，这样第二次可以进行父类的判断
        if (isAutoCast) {
            // 基础类型：如果对方是对象类要把基础类型转换成封装类
            if (cls.isPrimitive() && !toClass.isPrimitive()) {
                // Example: int to Object boxes to Integer, and the final isAssignableFrom check
                // then accepts it.
                cls = toWrapperType(cls);
                if (cls == null) return false;
            }
            // 如果对方是基础数值为原则要把对象转成基础数值
            if (toClass.isPrimitive() && !cls.isPrimitive()) {
                // Example: Integer to long unboxes to int, which then widens to long below; a
                // non-wrapper such as String has no primitive, so String to int is rejected.
                cls = toPrimitiveType(cls);
                if (cls == null) return false;
            }
        }

        if (cls.equals(toClass)) {
            return true;
        }
        // Only widening is allowed: byte, short and char reach int and wider (byte also reaches
        // short); int reaches long, float and double; long reaches float and double; float reaches
        // double. boolean and double widen to nothing, and nothing widens to char or byte.
        if (cls.isPrimitive()) {
            // cls是基础类型时，toClass不是基础类型则不可赋值
            if (!toClass.isPrimitive()) return false;
            if (int.class.equals(cls)) {
                return long.class.equals(toClass)
                        || float.class.equals(toClass)
                        || double.class.equals(toClass);
            }
            if (long.class.equals(cls)) {
                return float.class.equals(toClass)
                        || double.class.equals(toClass);
            }
            if (boolean.class.equals(cls)) {
                return false;
            }
            if (double.class.equals(cls)) {
                return false;
            }
            if (float.class.equals(cls)) {
                return double.class.equals(toClass);
            }
            if (char.class.equals(cls)) {
                return int.class.equals(toClass)
                        || long.class.equals(toClass)
                        || float.class.equals(toClass)
                        || double.class.equals(toClass);
            }
            if (short.class.equals(cls)) {
                return int.class.equals(toClass)
                        || long.class.equals(toClass)
                        || float.class.equals(toClass)
                        || double.class.equals(toClass);
            }
            if (byte.class.equals(cls)) {
                return short.class.equals(toClass)
                        || int.class.equals(toClass)
                        || long.class.equals(toClass)
                        || float.class.equals(toClass)
                        || double.class.equals(toClass);
            }
            return false;
        }
        // Reference types fall back to ordinary subclass or interface assignability.
        return toClass.isAssignableFrom(cls);
    }

    static boolean isApplicable(Class<?>[] searchTypes,
                                Class<?>[] targetTypes,
                                boolean isAutoCast) {
        // Null and empty type arrays are treated alike, both in the count check and in the loop.
        if (!ArgUtils.haveSameArgCount(searchTypes, targetTypes)) return false;

        searchTypes = searchTypes == null ? ArgUtils.emptyTypes : searchTypes;
        targetTypes = targetTypes == null ? ArgUtils.emptyTypes : targetTypes;

        for (int i = 0; i < searchTypes.length; i++) {
            if (!isAssignableWithBoxing(searchTypes[i], targetTypes[i], isAutoCast)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 如果是基础类型，返回其封装类型，否则返回原类型
     */
    static Class<?> toWrapperType(Class<?> clazz) {
        // Non-primitive and null inputs come back unchanged.
        return clazz != null && clazz.isPrimitive()
                ? primitiveToWrapper.get(clazz)
                : clazz;
    }

    /**
     * AccessibleObject#setAccessible
     *
     * @param object 该object必须为可访问权限的AccessibleObject,比如public属性或者方法
     * @return 如果object已经可以被访问或者需要访问的属性或者方法无法被设置成可访问，则false，
     * 否则true
     */
    static boolean makeAccessible(AccessibleObject object) {
        // Returns true only when it actually calls setAccessible, which happens for a public
        // member of a package-private declaring class. A public member of a public class, or any
        // non-public member, is left alone and gives false.
        if (object == null
                || object.isAccessible()) {
            return false;
        }
        Member member = (Member) object;
        if (!object.isAccessible()
                && Modifier.isPublic(member.getModifiers())
                && isPackagePrivate(member.getDeclaringClass().getModifiers())) {

            try {
                object.setAccessible(true);
                return true;
            } catch (SecurityException sex) {
                // 如果无法取消AccessibleObject$override标志,或者设置成可访问。则不可访问
                return false;
            }
        }
        return false;
    }

    /**
     * Returns null for anything other than the eight wrapper classes, including the primitives
     * themselves.
     */
    static Class<?> toPrimitiveType(Class<?> clazz) {
        return wrapperToPrimitive.get(clazz);
    }

    private static boolean isPackagePrivate(int modifiers) {
        // Example: modifiers of 0, or only STATIC or FINAL, give true; any of PUBLIC, PROTECTED or
        // PRIVATE gives false.
        return (modifiers & (Modifier.PUBLIC | Modifier.PROTECTED | Modifier.PRIVATE)) == 0;
    }
}
