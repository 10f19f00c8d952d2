// Stand-in for TTNet's UrlUtils: splits a url into (scheme://host[:port], path) and moves its
// query parameters into the given map.
package com.bytedance.frameworks.baselib.network.http.util;

import android.util.Pair;

import java.util.Map;

import okhttp3.HttpUrl;

public class g_2 {
    public static Pair<String, String> j(String url, Map<String, String> queryParams) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            return null;
        }
        if (queryParams != null) {
            for (int i = 0; i < parsed.querySize(); i++) {
                String value = parsed.queryParameterValue(i);
                queryParams.put(parsed.queryParameterName(i), value == null ? "" : value);
            }
        }
        String root = parsed.newBuilder().encodedPath("/").query(null).fragment(null).build().toString();
        if (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        return new Pair<>(root, parsed.encodedPath());
    }
}
