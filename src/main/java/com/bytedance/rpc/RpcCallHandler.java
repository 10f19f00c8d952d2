package com.bytedance.rpc;

import com.bytedance.rpc.callback.RpcCallback;
import com.bytedance.rpc.http.HttpCalls;
import com.bytedance.rpc.internal.RpcUtils;
import com.bytedance.rpc.serialize.json.AnnotationExclusionStrategy;
import com.bytedance.rpc.serialize.json.GsonResponseDeserializer;
import com.bytedance.rpc.serialize.json.GsonSerializer;
import com.bytedance.rpc.serialize.json.ListEmptySafeJsonDeserializer;
import com.bytedance.rpc.transport.HttpRequest;
import com.bytedance.rpc.transport.RequestInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the calls of service proxies ({@link RpcService#getService}) over the transport of
 * HttpCalls: the operation's verb and path on the configured base url; the @RpcParam arguments as
 * query parameters of a GET, or serialized in the method's serialize type as the body of a POST (an
 * argument without @RpcParam is the body when there is no @RpcParam one); the reply deserialized
 * to the method's result type. With an RpcCallback argument the call is asynchronous and answered
 * on the main thread; otherwise the result is returned and a failure thrown as RpcException.
 */
class RpcCallHandler implements CallHandler {
    private static final Gson GSON = new GsonBuilder()
            .addSerializationExclusionStrategy(new AnnotationExclusionStrategy(true))
            .addDeserializationExclusionStrategy(new AnnotationExclusionStrategy(false))
            .registerTypeAdapter(List.class, new ListEmptySafeJsonDeserializer())
            .create();

    @Override
    @SuppressWarnings("unchecked")
    public Object execute(final RpcInvocation invocation) {
        RpcCallState state = new RpcCallState(invocation);
        HttpCalls.ResponseReader<Object> reader = response ->
                new GsonResponseDeserializer(GSON, response.getBody(), invocation.getResolvedType()).deserialize();
        RpcCallback<Object> callback = invocation.getCallback();
        HttpRequest request;
        try {
            request = state.attachTransport(newRequest(invocation));
        } catch (Exception e) {
            RpcException exception = RpcException.from(e).build();
            state.recordException(exception);
            if (callback == null) {
                throw exception;
            }
            HttpCalls.fail(callback, exception);
            return null;
        }
        if (callback == null) {
            return HttpCalls.send(request, state, reader);
        }
        HttpCalls.send(request, state, reader, callback);
        return null;
    }

    private static HttpRequest newRequest(RpcInvocation invocation) throws Exception {
        RpcOptions options = new RpcOptions().mergeFrom(invocation);
        Map<String, String> params = new LinkedHashMap<>();
        Object[] others = options.extractParams(invocation.getArgs().clone(),
                invocation.getMethodInfo().getParameterAnnotations(), params);
        RpcOptions.Option option = options.toOption();
        if (invocation.isPost()) {
            Object body = params.isEmpty() && others.length > 0 ? others[0] : params;
            byte[] bytes = new GsonSerializer(GSON, body, invocation.getSerializeType()).serialize();
            if (invocation.getRequest().getParams().isRequestGzip()) {
                option.addHeaders(Collections.singletonMap("Content-Encoding", "gzip"));
                bytes = RpcUtils.gzip(bytes);
            }
            option.setBody(bytes, invocation.getSerializeType().getContentType());
        } else {
            option.addQueryParams(params);
        }
        HttpRequest request = HttpCalls.newRequest(invocation.isPost() ? HttpCalls.METHOD_POST : HttpCalls.METHOD_GET,
                invocation.getPath(), option);
        for (RequestInterceptor interceptor : invocation.getRequest().getTransportFilters()) {
            request = interceptor.intercept(request);
        }
        return request;
    }
}
