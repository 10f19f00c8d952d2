package com.bytedance.rpc.http;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.rpc.Attachments;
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
 * callback on the main thread.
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
        Attachments config = RpcService.getConfig();
        if (request != null) {
            option.addHeaders(request.getHeaders());
            option.addQueryParams(request.getQueryParameters());
            option.setBody(request.getBody(), request.getContentType());
        }
        HttpRequest httpRequest = HttpRequest.newBuilder(method)
                .setBaseUrl(config.getBaseUrl())
                .setPath(url)
                .setOption(option)
                .setConnectTimeout(config.getConnectTimeout())
                .setReadTimeout(config.getResponseTimeout())
                .build();
        try {
            TransportClient client = RpcService.getTransportClientManager().getClientFor(null);
            client.executeAsync(httpRequest, new ResponseCallback() {
                @Override
                public void onSuccess(HttpResponse response) {
                    try {
                        byte[] data = new byte[0];
                        if (response.getBody() != null) {
                            InputStream stream = response.getBody().openStream();
                            try {
                                data = stream == null ? data : RpcUtils.readBytes(stream);
                            } finally {
                                RpcUtils.closeQuietly(stream);
                            }
                        }
                        if (!response.isSuccessful()) {
                            fail(callback, RpcException.fromNew(response.getStatusCode(), response.getStatusMessage())
                                    .setHttpError(true).build());
                            return;
                        }
                        final byte[] result = data;
                        MAIN.post(() -> callback.onSuccess(result));
                    } catch (Exception e) {
                        fail(callback, RpcException.from(e).build());
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    fail(callback, RpcException.from(error).build());
                }
            });
        } catch (Exception e) {
            fail(callback, RpcException.from(e).build());
        }
    }

    private static void fail(final RpcCallback<byte[]> callback, final RpcException exception) {
        MAIN.post(() -> callback.onFailure(exception));
    }
}
