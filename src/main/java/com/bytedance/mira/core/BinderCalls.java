package com.bytedance.mira.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Marshalling shared by the framework's binder interfaces (IPluginPackageManager,
 * IPluginActivityManager). A call is sent as transaction code FIRST_CALL_TRANSACTION + the index of
 * the method in name order, with the interface token, then the arguments as one value array; the
 * reply holds the exception header and then the return value. Every argument and return type must
 * be one that Parcel.writeValue handles (String, boxed primitives, List, Parcelable, IBinder ...);
 * an interface argument (IApplicationThread) travels as its binder and is turned back into the
 * interface through its Stub.asInterface.
 */
public final class BinderCalls {
    private BinderCalls() {
    }

    private static Method[] methodsOf(Class<?> iface) {
        Method[] methods = iface.getMethods();
        methods = Arrays.stream(methods).filter(m -> m.getDeclaringClass() == iface).toArray(Method[]::new);
        Arrays.sort(methods, Comparator.comparing(Method::getName).thenComparing(m -> Arrays.toString(m.getParameterTypes())));
        return methods;
    }

    /** A proxy for a binder of another process. */
    @SuppressWarnings("unchecked")
    public static <T extends IInterface> T proxy(final Class<T> iface, final String descriptor, final IBinder remote) {
        final Method[] methods = methodsOf(iface);
        return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class[]{iface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                if ("asBinder".equals(method.getName())) {
                    return remote;
                }
                int index = Arrays.asList(methods).indexOf(method);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    Object[] values = args == null ? new Object[0] : args.clone();
                    for (int i = 0; i < values.length; i++) {
                        if (values[i] instanceof IInterface) {
                            values[i] = ((IInterface) values[i]).asBinder();
                        }
                    }
                    data.writeArray(values);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    reply.readException();
                    Object result = reply.readValue(iface.getClassLoader());
                    if (result == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                        throw new RemoteException("no reply for " + method.getName());
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        });
    }

    /**
     * Serves a transaction on the local object; false for a code the interface does not have.
     */
    public static boolean onTransact(Binder target, Class<?> iface, String descriptor, int code, Parcel data, Parcel reply) {
        Method[] methods = methodsOf(iface);
        int index = code - IBinder.FIRST_CALL_TRANSACTION;
        if (index < 0 || index >= methods.length) {
            return false;
        }
        data.enforceInterface(descriptor);
        Object[] args = data.readArray(iface.getClassLoader());
        Class<?>[] types = methods[index].getParameterTypes();
        try {
            for (int i = 0; i < args.length && i < types.length; i++) {
                if (args[i] instanceof IBinder && IInterface.class.isAssignableFrom(types[i])) {
                    args[i] = asInterface(types[i], (IBinder) args[i]);
                }
            }
            Object result = methods[index].invoke(target, args);
            reply.writeNoException();
            reply.writeValue(result);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            reply.writeException(cause instanceof Exception ? (Exception) cause : new RuntimeException(cause));
        } catch (ReflectiveOperationException e) {
            reply.writeException(new SecurityException(e.toString()));
        }
        return true;
    }

    /** A binder argument turned into its interface through that interface's Stub.asInterface. */
    private static Object asInterface(Class<?> type, IBinder binder) throws ReflectiveOperationException {
        Class<?> stub = Class.forName(type.getName() + "$Stub", false, type.getClassLoader());
        return stub.getMethod("asInterface", IBinder.class).invoke(null, binder);
    }
}
