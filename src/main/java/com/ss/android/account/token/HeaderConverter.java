/*
 * Converts a list of response header objects into TokenHeader pairs built from each object's a()
 * and b() values. Null entries and entries with an empty a() or b() are skipped.
 */
package com.ss.android.account.token;

import android.text.TextUtils;

import account.sdk.token.store.TokenHeader;

import java.util.ArrayList;
import java.util.List;

public class HeaderConverter {

    public static List<TokenHeader> convertHeaders(List<com.bytedance.retrofit2.z.b> responseHeaders) {

        // Null or empty input gives null, but input whose entries are all skipped gives an empty
        // list.
        if (responseHeaders == null || responseHeaders.isEmpty()) {
            return null;
        }

        List<TokenHeader> headers = new ArrayList<>();
        for (com.bytedance.retrofit2.z.b header : responseHeaders) {
            if (header != null && !TextUtils.isEmpty(header.a()) && !TextUtils.isEmpty(header.b())) {
                headers.add(new TokenHeader(header.a(), header.b()));
            }
        }

        return headers;
    }
}
