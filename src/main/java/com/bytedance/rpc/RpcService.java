package com.bytedance.rpc;

import android.app.Application;

import com.bytedance.rpc.http.HttpCalls;
import com.bytedance.rpc.transport.TransportClientManager;

import java.lang.reflect.Proxy;

/**
 * Entry of the rpc client: configured once by {@link #init}, after which HttpCalls sends raw calls
 * and the proxies of {@link #getService} send service calls to the configured base url through the
 * transport that TransportClientManager loads.
 */
public final class RpcService {
    private static volatile Attachments config;
    private static volatile RpcResponseHolder responseHolder;
    private static volatile TransportClientManager transportClientManager;
    private static volatile Application application;
    private static final ThreadLocal<RpcFilter> FILTER = new ThreadLocal<>();
    private static final CallHandler CALL_HANDLER = new RpcCallHandler();

    private RpcService() {
    }

    public static Attachments.Builder newConfigBuilder() {
        return new Attachments.Builder();
    }

    /** Applies the first configuration; later calls keep the running one. */
    public static synchronized void init(Application app, Attachments attachments) {
        if (config != null) {
            return;
        }
        if (attachments == null) {
            throw new IllegalArgumentException("config is required");
        }
        application = app;
        responseHolder = new RpcResponseHolder(attachments);
        transportClientManager = new TransportClientManager(responseHolder);
        config = attachments;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static Attachments getConfig() {
        return config;
    }

    public static Application getApplication() {
        return application;
    }

    static RpcResponseHolder getResponseHolder() {
        return responseHolder;
    }

    /**
     * A proxy of the service interface: each call of a method annotated @RpcOperation("$POST /path")
     * (defaults from the interface's @RpcService) is sent by RpcCallHandler. Needs init first.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass) {
        if (responseHolder == null) {
            throw RpcException.fromNew(HttpCalls.CODE_NOT_INITIALIZED, "rpc is not initialized").build();
        }
        return (T) Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class<?>[]{serviceClass},
                new ServiceProxyHandler(serviceClass, CALL_HANDLER, new ProxyContext(responseHolder)));
    }

    public static TransportClientManager getTransportClientManager() {
        return transportClientManager;
    }

    /** The options of the next call this thread makes through HttpCalls. */
    public static RpcFilter getFilter() {
        RpcFilter filter = FILTER.get();
        if (filter == null) {
            filter = new RpcFilter(responseHolder);
            FILTER.set(filter);
        }
        return filter;
    }

    /** Takes this thread's pending options for a call; the next call starts afresh. */
    public static RpcOptions.Option takeOption() {
        RpcFilter filter = getFilter();
        FILTER.remove();
        return filter.toOption();
    }
}
