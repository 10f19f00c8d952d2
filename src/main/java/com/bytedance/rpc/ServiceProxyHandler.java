/*
 * Serves as a dynamic-proxy handler that turns each interface method call into an RpcInvocation
 * and hands it to a CallHandler, whose result becomes the call's return value. The RpcMethodInfo
 * for each Method is built on first use and cached for the handler's lifetime.
 */
package com.bytedance.rpc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceProxyHandler implements InvocationHandler {
    private final Map<Method, RpcMethodInfo> methodInvokers = new LinkedHashMap<>();
    private Class<?> serviceType;
    private CallHandler invoker;
    private ProxyContext context;

    public ServiceProxyHandler(Class<?> serviceType, CallHandler invoker, ProxyContext context) {
        this.serviceType = serviceType;
        this.invoker = invoker;
        this.context = context;
    }

    private RpcInvocation dispatch(ProxyContext ctx, Method method, Object[] args) {
        return getOrCreateInvoker(method).createInvocation(ctx, args);
    }

    private RpcMethodInfo getOrCreateInvoker(Method method) {
        RpcMethodInfo info;
        // LinkedHashMap is not thread-safe and concurrent proxy calls share it. The lock
        // guarantees that a single RpcMethodInfo is created per Method.
        synchronized (methodInvokers) {
            if ((info = methodInvokers.get(method)) == null) {
                info = new RpcMethodInfo(serviceType, method);
                methodInvokers.put(method, info);
            }
        }
        return info;
    }

    public ProxyContext getContext() {
        return context;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Every call uses the same context given at construction.
        RpcInvocation invocation = dispatch(context, method, args);
        return invoker.execute(invocation);
    }

}
