/*
 * Invokes an instance method through a native routine after checking the call in Java. invokeSuper
 * first runs checkInvocation, which throws on a bad method, receiver, argument count or argument
 * type. It then turns the return type and each parameter type into a one-byte code and passes the
 * method, receiver, declaring class, codes and arguments to doInvoke. The static initializer must
 * load the supermethodutil native library before doInvoke can run.
 */
package com.bytedance;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class SuperMethodUtil {
    static{
        // Runs once, when the class initializes; if the library cannot be loaded, loadLibrary
        // throws and the class is unusable.
        System.loadLibrary("supermethodutil");
    }
    /**
     * The checks run in this order: IllegalArgumentException for a null or static method,
     * NullPointerException for a null receiver, then IllegalArgumentException for a receiver
     * outside the declaring class or a wrong argument count.
     */
    private static void checkInvocation(Method method, Object obj, Object[] args) {
        if (method == null) {
            throw new IllegalArgumentException("method can not be null!");
        }
        if (Modifier.isStatic(method.getModifiers())) {
            throw new IllegalArgumentException("method can not be static!");
        }
        if (obj == null) {
            throw new NullPointerException("obj can not be null!");
        }
        if (!method.getDeclaringClass().isInstance(obj)) {
            throw new IllegalArgumentException("the obj is not a instance of the method's declaring class!");
        }

        Class<?>[] paramTypes=method.getParameterTypes();
        if (paramTypes.length != args.length) {
            throw new IllegalArgumentException("the count of args is not compatible!");
        }
        //test if the arg is compatible
        for(int i=0;i<args.length;i++) {
            Class<?> paramType=paramTypes[i];
            boolean right=false;
            // A primitive parameter needs a non-null argument whose class is exactly the matching
            // wrapper, with no widening: for an int parameter, Integer 5 passes but Long 5L or
            // Short 5 fail. A reference parameter accepts null or any instance of its type.
            if(paramType==boolean.class)
                right=args[i]!=null && args[i].getClass()==Boolean.class;
            else if(paramType==byte.class)
                right=args[i]!=null && args[i].getClass()==Byte.class;
            else if(paramType==char.class)
                right=args[i]!=null && args[i].getClass()==Character.class;
            else if(paramType==short.class)
                right=args[i]!=null && args[i].getClass()==Short.class;
            else if(paramType==int.class)
                right=args[i]!=null && args[i].getClass()==Integer.class;
            else if(paramType==long.class)
                right=args[i]!=null && args[i].getClass()==Long.class;
            else if(paramType==float.class)
                right=args[i]!=null && args[i].getClass()==Float.class;
            else if(paramType==double.class)
                right=args[i]!=null && args[i].getClass()==Double.class;
            else
                right=args[i]==null || paramType.isInstance(args[i]);
            if(!right) {
                // The position in the message counts from 1, so a bad first argument is reported
                // as arg1.
                throw new IllegalArgumentException(
                        "the class of arg" + (i + 1) + " is not compatible: " +
                                "real type is " + (args[i] == null ? "null" : args[i].getClass()) +
                                " real value is " + args[i] +
                                " but needed type is " + paramType +
                                ", maybe you should cast it");
            }
        }
    }

    public static Object invokeSuper(Method method, Object obj, Object... args) throws IllegalArgumentException, InvocationTargetException {
        checkInvocation(method,obj,args);
        // Lets non-public methods go through the native call as well.
        method.setAccessible(true);
        Class<?>[] paramTypes = method.getParameterTypes();
        // Slot 0 holds the return type and slot i+1 holds parameter i; for int foo(String, long)
        // this gives [int, String, long] and codes [4, 9, 5].
        Class<?>[] types=new Class[paramTypes.length+1];
        types[0]=method.getReturnType();
        for(int i=0;i<paramTypes.length;i++)
            types[i+1]=paramTypes[i];
        byte[] typeCodes=new byte[types.length];
        for(int i=0;i<types.length;i++){
            Class<?> cls=types[i];
            // Codes: 0 void, 1 byte, 2 char, 3 short, 4 int, 5 long, 6 float, 7 double, 8 boolean,
            // and 9 for every reference type, arrays included.
            if(cls==void.class){
                typeCodes[i]=0;
            }else if(cls==byte.class){
                typeCodes[i]=1;
            }else if(cls==char.class){
                typeCodes[i]=2;
            }else if(cls==short.class){
                typeCodes[i]=3;
            }else if(cls==int.class){
                typeCodes[i]=4;
            }else if(cls==long.class){
                typeCodes[i]=5;
            }else if(cls==float.class){
                typeCodes[i]=6;
            }else if(cls==double.class){
                typeCodes[i]=7;
            }else if(cls==boolean.class){
                typeCodes[i]=8;
            }else{
                typeCodes[i]=9;
            }
        }
        // The method's declaring class goes to the native side as actualMethodHolder, next to the
        // receiver and the type codes.
        return doInvoke(method, obj,method.getDeclaringClass(), typeCodes,args);
    }
    private static native Object doInvoke(Method method,Object obj,Class<?> actualMethodHolder,byte[] typeCodes, Object[] args) throws InvocationTargetException;
}
