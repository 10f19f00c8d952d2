/*
 * Declares what an account network layer must supply: text requests by url alone, with a parameter
 * map, or with a post body and content type, plus mapping a throwable to an int code.
 */
package com.bytedance.sdk.account;

import android.content.Context;

import java.util.Map;

public interface AccountApi {

    String fetch(int requestType, String url) throws Exception;

    String fetchWithParams(int requestType, String url, Map<String, String> params) throws Exception;

    String postWithParams(int requestType, String url, Map<String, String> params, String contentType, String postData)
            throws Exception;

    int mapError(Context context, Throwable throwable);
}
