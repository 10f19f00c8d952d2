package com.bytedance.rpc.http;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.rpc.Attachments;
import com.bytedance.rpc.RpcCallState;
import com.bytedance.rpc.RpcException;
import com.bytedance.rpc.RpcOptions;
import com.bytedance.rpc.RpcRequest;
import com.bytedance.rpc.RpcService;
import com.bytedance.rpc.callback.RpcCallback;
import com.bytedance.rpc.internal.RpcUtils;
import com.bytedance.rpc.transport.HttpRequest;
import com.bytedance.rpc.transport.HttpResponse;
import com.bytedance.rpc.transport.ResponseCallback;
import com.bytedance.rpc.transport.TransportClient;

import java.io.InputStream;

/**
 * Raw rpc calls: the url (absolute, or a path on the configured base url), the request's
 * headers, query and body, plus the options set on {@link RpcService#getFilter()} on this thread,
 * are sent through the configured transport; the reply body bytes, or the failure, reach the
 * callback on the main thread. The proxied service calls (RpcCallHandler) share its transport part.
 */
public final class HttpCalls {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final int METHOD_FORM = 2;

    /** Code of a call made before RpcService.init. */
    public static final int CODE_NOT_INITIALIZED = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpCalls() {
    }

    public static void get(String url, RpcRequest request, RpcCallback<byte[]> callback) {
        execute(METHOD_GET, url, request, callback);
    }

    public static void post(String url, RpcRequest request, RpcCallback<byte[]> callback) {
        execute(METHOD_POST, url, request, callback);
    }

    public static void form(String url, RpcRequest request, RpcCallback<byte[]> callback) {
        execute(METHOD_FORM, url, request, callback);
    }

    private static void execute(int method, String url, RpcRequest request, final RpcCallback<byte[]> callback) {
        RpcOptions.Option option = RpcService.takeOption();
        if (!RpcService.isInitialized()) {
            fail(callback, RpcException.fromNew(CODE_NOT_INITIALIZED, "rpc is not initialized").build());
            return;
        }
        if (request != null) {
            option.addHeaders(request.getHeaders());
            option.addQueryParams(request.getQueryParameters());
            option.setBody(request.getBody(), request.getContentType());
        }
        send(newRequest(method, url, option), null, BYTES, callback);
    }

    /** Reads the answer of a call out of its 2xx response. */
    public interface ResponseReader<T> {
        T read(HttpResponse response) throws Exception;
    }

    private static final ResponseReader<byte[]> BYTES = response -> {
        byte[] data = new byte[0];
        if (response.getBody() != null) {
            InputStream stream = response.getBody().openStream();
            try {
                data = stream == null ? data : RpcUtils.readBytes(stream);
            } finally {
                RpcUtils.closeQuietly(stream);
            }
        }
        return data;
    };

    /** The transport request of a call on the configured base url, with the configured timeouts. */
    public static HttpRequest newRequest(int method, String url, RpcOptions.Option option) {
        Attachments config = RpcService.getConfig();
        return HttpRequest.newBuilder(method)
                .setBaseUrl(config.getBaseUrl())
                .setPath(url)
                .setOption(option)
                .setConnectTimeout(config.getConnectTimeout())
                .setReadTimeout(config.getResponseTimeout())
                .build();
    }

    /**
     * Sends the request through the configured transport; what the reader makes of the 2xx
     * response, or the failure (also recorded on the state, if any), reaches the callback on the
     * main thread.
     */
    public static <T> void send(HttpRequest httpRequest, final RpcCallState state, final ResponseReader<T> reader,
                                final RpcCallback<T> callback) {
        try {
            TransportClient client = RpcService.getTransportClientManager().getClientFor(state);
            client.executeAsync(httpRequest, new ResponseCallback() {
                @Override
                public void onSuccess(HttpResponse response) {
                    try {
                        final T result = reader.read(checkStatus(response));
                        MAIN.post(() -> callback.onSuccess(result));
                    } catch (Exception e) {
                        fail(callback, error(state, e));
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    fail(callback, error(state, error));
                }
            });
        } catch (Exception e) {
            fail(callback, error(state, e));
        }
    }

    /** Sends the request on this thread and returns what the reader makes of the 2xx response. */
    public static <T> T send(HttpRequest httpRequest, RpcCallState state, ResponseReader<T> reader) {
        try {
            TransportClient client = RpcService.getTransportClientManager().getClientFor(state);
            return reader.read(checkStatus(client.execute(httpRequest)));
        } catch (Exception e) {
            throw error(state, e);
        }
    }

    private static HttpResponse checkStatus(HttpResponse response) {
        if (!response.isSuccessful()) {
            throw RpcException.fromNew(response.getStatusCode(), response.getStatusMessage()).setHttpError(true).build();
        }
        return response;
    }

    private static RpcException error(RpcCallState state, Throwable e) {
        RpcException exception = RpcException.from(e).build();
        if (state != null) {
            state.recordException(exception);
        }
        return exception;
    }

    /** Answers the callback's failure on the main thread. */
    public static void fail(final RpcCallback<?> callback, final RpcException exception) {
        MAIN.post(() -> callback.onFailure(exception));
    }
}
