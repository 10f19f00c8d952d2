/*
 * For each call of a(chain), builds a header list from the chain's request plus the TokenStore
 * entries that have a non-empty key and value. It rebuilds the request with that list, proceeds
 * through chain.b, and hands the response's converted headers to TokenStore.onResponseHeaders.
 * Both TokenStore calls are keyed by the same request.B() value.
 */
package com.ss.android.account.token;

import android.text.TextUtils;

import com.bytedance.retrofit2.z.c;

import account.sdk.token.store.TokenStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TokenInterceptor implements com.bytedance.retrofit2.b0.a {

    @Override
    public com.bytedance.retrofit2.v a(com.bytedance.retrofit2.b0.a.a_2 chain) throws Exception {
        com.bytedance.retrofit2.z.c request = chain.S();
        List<com.bytedance.retrofit2.z.b> headers = new ArrayList<>();
        // The request's existing headers are copied first, so store entries follow them in the
        // list given to builder.b.
        headers.addAll(request.s());

        Map<String, String> tokenHeaders = TokenStore.getHeaders(request.B());
        if (tokenHeaders != null && !tokenHeaders.isEmpty()) {
            for (Map.Entry<String, String> entry : tokenHeaders.entrySet()) {

                if (entry != null && !TextUtils.isEmpty(entry.getKey())
                        && !TextUtils.isEmpty(entry.getValue())) {
                    headers.add(new com.bytedance.retrofit2.z.b(entry.getKey(), entry.getValue()));
                }
            }
        }

        c.a builder = request.E();
        builder.b(headers);
        com.bytedance.retrofit2.v response = chain.b(builder.a());
        // HeaderConverter passes null here when response.d() is null or empty.
        TokenStore.onResponseHeaders(request.B(), HeaderConverter.convertHeaders(response.d()));
        return response;
    }

}
