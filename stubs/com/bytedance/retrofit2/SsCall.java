// Stand-in for the TTNet retrofit fork: the call object (b) that runs the interceptors and then
// sends the request over okhttp. A non-2xx status fails with HttpResponseException.
package com.bytedance.retrofit2;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;

final class SsCall implements b<Object> {
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ttnet-call");
        thread.setDaemon(true);
        return thread;
    });

    private final q retrofit;
    private final com.bytedance.retrofit2.z.c request;
    private final f_2<com.bytedance.retrofit2.c0.g_2, Object> converter;
    private volatile okhttp3.Call okCall;
    private volatile boolean canceled;

    SsCall(q retrofit, com.bytedance.retrofit2.z.c request, f_2<com.bytedance.retrofit2.c0.g_2, Object> converter) {
        this.retrofit = retrofit;
        this.request = request;
        this.converter = converter;
    }

    @Override
    public v<Object> T() throws Exception {
        List<com.bytedance.retrofit2.b0.a> chain = new ArrayList<>(RetrofitUtils.globalInterceptors());
        chain.addAll(retrofit.interceptors());
        @SuppressWarnings("unchecked")
        v<Object> response = (v<Object>) new Chain(chain, 0, request).b(request);
        return response;
    }

    @Override
    public void V(final e_2<Object> callback) {
        EXECUTOR.execute(() -> {
            v<Object> response;
            try {
                response = T();
            } catch (Throwable t) {
                callback.onFailure(this, t);
                return;
            }
            callback.onResponse(this, response);
        });
    }

    @Override
    public void cancel() {
        canceled = true;
        okhttp3.Call call = okCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    private final class Chain implements com.bytedance.retrofit2.b0.a.a_2 {
        private final List<com.bytedance.retrofit2.b0.a> interceptors;
        private final int index;
        private final com.bytedance.retrofit2.z.c current;

        Chain(List<com.bytedance.retrofit2.b0.a> interceptors, int index, com.bytedance.retrofit2.z.c current) {
            this.interceptors = interceptors;
            this.index = index;
            this.current = current;
        }

        @Override
        public com.bytedance.retrofit2.z.c S() {
            return current;
        }

        @Override
        public v b(com.bytedance.retrofit2.z.c next) throws Exception {
            if (index < interceptors.size()) {
                return interceptors.get(index).a(new Chain(interceptors, index + 1, next));
            }
            return send(next);
        }
    }

    private v<Object> send(com.bytedance.retrofit2.z.c req) throws Exception {
        if (canceled) {
            throw new IOException("Canceled");
        }
        Request.Builder builder = new Request.Builder().url(RetrofitUtils.redirect(req.B()));
        for (com.bytedance.retrofit2.z.b header : req.s()) {
            if (header.a() != null && header.b() != null) {
                builder.addHeader(header.a(), header.b());
            }
        }
        String method = req.getMethod().toUpperCase();
        RequestBody body = null;
        if (HttpMethod.permitsRequestBody(method)) {
            com.bytedance.retrofit2.c0.h typed = req.getBody();
            if (typed != null) {
                Buffer content = new Buffer();
                typed.writeTo(content.outputStream());
                body = RequestBody.create(typed.mimeType() == null ? null : MediaType.parse(typed.mimeType()),
                        content.readByteArray());
            } else if (HttpMethod.requiresRequestBody(method)) {
                body = RequestBody.create(null, new byte[0]);
            }
        }
        builder.method(method, body);
        okhttp3.Call call = CLIENT.newCall(builder.build());
        okCall = call;
        try (Response response = call.execute()) {
            List<com.bytedance.retrofit2.z.b> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new com.bytedance.retrofit2.z.b(response.headers().name(i), response.headers().value(i)));
            }
            ResponseBody responseBody = response.body();
            byte[] bytes = responseBody == null ? new byte[0] : responseBody.bytes();
            if (!response.isSuccessful()) {
                throw new HttpResponseException(response.code(), response.message());
            }
            MediaType contentType = responseBody == null ? null : responseBody.contentType();
            com.bytedance.retrofit2.c0.e_2 raw = new com.bytedance.retrofit2.c0.e_2(
                    contentType == null ? null : contentType.toString(), bytes);
            return new v<>(response.code(), response.message(), headers, converter.convert(raw));
        }
    }
}
