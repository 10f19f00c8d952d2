package com.bytedance.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds a public method by name and argument types, caches it, and invokes it statically.
 */
public class MethodInvoker {

    /**
     * Guarded by synchronizing on the map. A stored null counts as a miss, so a failed lookup is
     * redone on every call.
     */
    private static Map<String, Method> methodCache = new HashMap<>();

    /**
     * 返回可以通过public类型调用的同名同参方法，没有则为null
     */
    private static Method getAccessibleMethod(Method method) {
        // Null for non-public or synthetic methods. In a public class the method is returned as
        // is; otherwise the same signature is sought in a public interface, then in a public
        // superclass.
        if (!TypeMatchUtils.isPublicNonSynthetic(method)) return null;

        final Class<?> cls = method.getDeclaringClass();
        if (Modifier.isPublic(cls.getModifiers())) return method;

        final String methodName = method.getName();
        final Class<?>[] parameterTypes = method.getParameterTypes();

        // Check the implemented interfaces and subinterfaces
        method = findInterfaceMethod(cls, methodName, parameterTypes);
        if (method == null) {
            // Check the superclass
            method = findSuperclassMethod(cls, methodName, parameterTypes);
        }

        return method;
    }

    /**
     * @return 如果未找到方法，则为null
     */
    private static Method findInterfaceMethod(Class<?> startClass,
                                              String methodName,
                                              Class<?>... parameterTypes) {
        Class<?> nextClass = startClass;
        while (nextClass != null) {
            // Depth-first over each class's interfaces, then its superclass's. A non-public
            // interface is skipped together with the interfaces it extends.
            final Class<?>[] interfaces = nextClass.getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                final Class<?> interface_ = interfaces[i];

                if (Modifier.isPublic(interfaces[i].getModifiers())) {
                    try {
                        return interface_.getDeclaredMethod(methodName,
                                parameterTypes);
                    } catch (final NoSuchMethodException e) {
                        // do nothing
                    }

                    final Method method = findInterfaceMethod(interface_,
                            methodName, parameterTypes);
                    if (method != null) return method;
                }
            }
            nextClass = nextClass.getSuperclass();
        }
        return null;
    }

    /**
     * 在第一个public的父类中查找方法，未找到则为null
     */
    private static Method findSuperclassMethod(Class<?> startClass,
                                               String methodName,
                                               Class<?>... parameterTypes) {
        Class<?> nextClass = startClass.getSuperclass();
        while (nextClass != null) {
            // Only the nearest public superclass is asked. getMethod there also sees public
            // methods it inherits, and a miss ends the search.
            if (Modifier.isPublic(nextClass.getModifiers())) {
                try {
                    return nextClass.getMethod(methodName, parameterTypes);
                } catch (final NoSuchMethodException e) {
                    return null;
                }
            }
            nextClass = nextClass.getSuperclass();
        }
        return null;
    }

    /**
     * For example, class String, name valueOf and types {int} give "class
     * java.lang.String#valueOfint#". Null or empty types give "class java.lang.String#valueOfclass
     * java.lang.Void".
     */
    private static String buildMethodKey(Class<?> cls, String name, Class<?>... variantTypes) {
        final StringBuilder key = new StringBuilder();
        key.append(cls.toString());
        key.append("#");
        key.append(name);
        if (variantTypes != null && variantTypes.length > 0) {
            for (Class<?> aType : variantTypes) {
                key.append(String.valueOf(aType));
                key.append("#");
            }
        } else {
            key.append(Void.class.toString());
        }
        return key.toString();
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>... variantTypes) {
        final String cacheKey = buildMethodKey(cls, name, variantTypes);

        Method cachedMethod;
        synchronized (methodCache) {
            cachedMethod = methodCache.get(cacheKey);
        }
        if (cachedMethod != null) {
            if (!cachedMethod.isAccessible()) {
                cachedMethod.setAccessible(true);
            }
            return cachedMethod;
        }

        try {
            // An exact public match, inherited ones included, is used without any scoring.
            final Method method = cls.getMethod(name, variantTypes);
            TypeMatchUtils.makeAccessible(method);
            synchronized (methodCache) {
                methodCache.put(cacheKey, method);
            }
            return method;
        }
        catch (final NoSuchMethodException e) {
            // Fallback: among public methods of that name whose parameters accept the types with
            // boxing and widening, the lowest cost wins. With {Integer}, f(long) costs 0.2 and
            // f(Object) costs 2, so f(long) is chosen.
            Method best = null;
            final Method[] methods = cls.getMethods();
            for (final Method candidate : methods) {
                // 如果命名方法匹配
                if (candidate.getName().equals(name)) {
                    // 如果参数兼容
                    if (TypeMatchUtils.isApplicable(variantTypes, candidate.getParameterTypes(), true)) {
                        final Method accessibleMethod = getAccessibleMethod(candidate);
                        if (accessibleMethod != null) {
                            // A strict less-than keeps the first of equally scored candidates, and
                            // getMethods returns them in no particular order.
                            if (best == null
                                    || TypeMatchUtils.compareSpecificity(
                                            accessibleMethod.getParameterTypes(),
                                            best.getParameterTypes(),
                                            variantTypes) < 0) {
                                best = accessibleMethod;
                            }
                        }
                    }
                }
            }
            if (best != null) {
                // Changes nothing unless the method is public in a package-private class.
                TypeMatchUtils.makeAccessible(best);
            }
            synchronized (methodCache) {
                methodCache.put(cacheKey, best);
            }
            return best;
        }
    }

    /**
     * Invoke a named static method whose parameter types are taken from the
     * classes of the given arguments.
     * <p>
     * See {@link #invokeStaticWithTypes(Class, String, Object[], Class[])}.
     *
     * @param cls The class to look for methods
     * @param methodName invoke a static method of this name.
     * @param args The arguments to pass to the method.
     * @return The value returned by the invoked method.
     * @throws NoSuchMethodException if there is no such accessible method.
     * @throws InvocationTargetException wraps an exception thrown by the
     * method invoked.
     * @throws IllegalAccessException if the requested method is not accessible
     * via reflection.
     */
    public static Object invokeStatic(Class cls, String methodName, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Parameter types are the runtime classes of the arguments, so an int argument arrives as
        // Integer. f(int) is still found through unboxing in the fallback scan.
        args = ArgUtils.orEmptyArgs(args);
        return invokeStaticWithTypes(cls, methodName, args, ArgUtils.typesOf(args));
    }

    /**
     * Invoke a named static method whose parameter types match the given types.
     * <p>
     * If no exact match exists, the most specific compatible public method is used.
     *
     * @param cls The class to look for methods
     * @param methodName invoke a static method of this name.
     * @param args The arguments to pass to the method.
     * @param parameterTypes The parameter types of the method.
     * @return The value returned by the invoked method.
     * @throws NoSuchMethodException if there is no such accessible method.
     * @throws InvocationTargetException wraps an exception thrown by the
     * method invoked.
     * @throws IllegalAccessException if the requested method is not accessible
     * via reflection.
     */
    public static Object invokeStaticWithTypes(Class cls, String methodName, Object[] args,
                                               Class<?>[] parameterTypes)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {

        // Null and empty both normalize to the shared empty arrays, so they share one cache key.
        parameterTypes = ArgUtils.orEmptyTypes(parameterTypes);
        args = ArgUtils.orEmptyArgs(args);

        final Method m = findMethod(cls, methodName, parameterTypes);
        if (m == null) {
            // Thrown only when neither the exact lookup nor the fallback scan found a usable
            // method.
            throw new NoSuchMethodException("No such accessible method: " +
                    methodName + "() on object: " + cls.getName());
        }
        return m.invoke(null, args);
    }

}
