/*
 * Runs rpc HttpRequests through a retrofit-based API. newCall turns the request's option into a
 * call on a RetrofitApi obtained for the configured base url, and toResponse copies the result
 * into an HttpResponse. execute converts what the call's T returns, while executeAsync registers a
 * callback through V that forwards the converted response or the throwable to the
 * ResponseCallback.
 */
package com.bytedance.rpc.transport.ttnet;

import com.bytedance.retrofit2.c0.e_2;
import com.bytedance.retrofit2.c0.g_2;
import com.bytedance.retrofit2.v;
import com.bytedance.rpc.Attachments;
import com.bytedance.rpc.RpcOptions;
import com.bytedance.rpc.RpcResponseHolder;
import com.bytedance.rpc.http.HttpCalls;
import com.bytedance.rpc.transport.HttpRequest;
import com.bytedance.rpc.transport.HttpResponse;
import com.bytedance.rpc.transport.ResponseCallback;
import com.bytedance.rpc.transport.TransportClient;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Transport over TTNet: each request goes through {@link RetrofitApi} on the retrofit of the
 * configured base url.
 */
public class TTNetTransportClient implements TransportClient {
    private final RpcResponseHolder config;
    private int timeoutMs;

    public TTNetTransportClient(RpcResponseHolder config) {
        this.config = config;
    }

    @Override
    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    private com.bytedance.retrofit2.b<g_2> newCall(HttpRequest request) {
        Attachments attachments = config.getAttachments();
        // The API is looked up on every call from the attachments' current base url, so a changed
        // base url applies to the next request.
        RetrofitApi api = RetrofitUtils.i(attachments.getBaseUrl(), RetrofitApi.class);
        RpcOptions.Option option = request.getOption();
        List<com.bytedance.retrofit2.z.b> headers = new ArrayList<>();
        for (Map.Entry<String, String> header : option.getHeaders().entrySet()) {
            headers.add(new com.bytedance.retrofit2.z.b(header.getKey(), header.getValue()));
        }
        Map<String, String> query = new LinkedHashMap<>(option.getQueryParams());
        // Without body bytes in the option no body object is made, and that null decides the FORM
        // branch below.
        e_2 body = option.getBody() == null ? null : new e_2(option.getContentType(), option.getBody());
        // GET never sends a body; FORM without a body goes to form with an empty field map; FORM
        // with a body and every other method go to post, where the body may still be null.
        switch (request.getMethod()) {
            case HttpCalls.METHOD_GET:
                return api.get(option.isCommonParams(), request.getUrl(), query, headers, null);
            case HttpCalls.METHOD_FORM:
                if (body == null) {
                    return api.form(option.isCommonParams(), request.getUrl(), new LinkedHashMap<String, String>(), query, headers, null);
                }
                return api.post(option.isCommonParams(), request.getUrl(), query, body, headers, null);
            default:
                return api.post(option.isCommonParams(), request.getUrl(), query, body, headers, null);
        }
    }

    private static HttpResponse toResponse(v<g_2> response) {
        Map<String, String> headers = new LinkedHashMap<>();
        for (com.bytedance.retrofit2.z.b header : response.d()) {
            headers.put(header.a(), header.b());
        }
        // b() seeds the builder, c() is set as the status message, header name/value pairs are
        // copied in order, and a null a() leaves the body null.
        return HttpResponse.newBuilder(response.b())
                .setStatusMessage(response.c())
                .setHeaders(headers)
                .setBody(response.a() == null ? null : new TtNetResponse(response.a(), null))
                .build();
    }

    @Override
    public void executeAsync(HttpRequest request, final ResponseCallback callback) {
        newCall(request).V(new com.bytedance.retrofit2.e_2<g_2>() {
            @Override
            public void onResponse(com.bytedance.retrofit2.b<g_2> call, v<g_2> response) {
                // Any response that arrives goes to onSuccess whatever its status; only a
                // throwable reaches onFailure.
                callback.onSuccess(toResponse(response));
            }

            @Override
            public void onFailure(com.bytedance.retrofit2.b<g_2> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public HttpResponse execute(HttpRequest request) throws Exception {
        return toResponse(newCall(request).T());
    }
}
