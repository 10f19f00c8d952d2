/*
 * Declares three call shapes, form, get and post, with no bodies; each takes a needCommonParams
 * flag, a url string, a header list of b and a context object, and returns a b of g_2, with a
 * library annotation on the method and on each parameter.
 */
package com.bytedance.rpc.transport.ttnet;

import com.bytedance.retrofit2.a0.d0;
import com.bytedance.retrofit2.a0.d_2;
import com.bytedance.retrofit2.a0.e0;
import com.bytedance.retrofit2.a0.f_2;
import com.bytedance.retrofit2.a0.g_2;
import com.bytedance.retrofit2.a0.h;
import com.bytedance.retrofit2.a0.l;
import com.bytedance.retrofit2.a0.s;
import com.bytedance.retrofit2.a0.z;

import java.util.List;
import java.util.Map;

/**
 * The three methods differ only in their maps, in whether a body parameter is present and in the
 * annotations above them.
 */
interface RetrofitApi {
    @d0
    @g_2
    @s
    com.bytedance.retrofit2.b<com.bytedance.retrofit2.c0.g_2> form(
            @com.bytedance.retrofit2.a0.a boolean needCommonParams,
            @e0 String url,
            @z Map<String, String> commonParams,
            @f_2(encode = true) Map<String, String> formData,
            @l List<com.bytedance.retrofit2.z.b> headers,
            @d_2 Object context);

    /**
     * Takes one parameter map whose z annotation sets encode = true, and carries no body or form
     * data.
     */
    @d0
    @h
    com.bytedance.retrofit2.b<com.bytedance.retrofit2.c0.g_2> get(
            @com.bytedance.retrofit2.a0.a boolean needCommonParams,
            @e0 String url,
            @z(encode = true) Map<String, String> params,
            @l List<com.bytedance.retrofit2.z.b> headers,
            @d_2 Object context);

    /**
     * Same parameters as form, except the encoded form-data map is replaced by a single h value
     * annotated with b.
     */
    @d0
    @s
    com.bytedance.retrofit2.b<com.bytedance.retrofit2.c0.g_2> post(
            @com.bytedance.retrofit2.a0.a boolean needCommonParams,
            @e0 String url,
            @z Map<String, String> commonParams,
            @com.bytedance.retrofit2.a0.b com.bytedance.retrofit2.c0.h requestBody,
            @l List<com.bytedance.retrofit2.z.b> headers,
            @d_2 Object context);

}
