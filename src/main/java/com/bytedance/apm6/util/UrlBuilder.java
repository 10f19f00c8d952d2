/*
 * Appends query parameters to a URL: an sdk_version pair always comes first, then each map entry
 * whose value is non-null, with every key and value URL-encoded as UTF-8 and joined with '?' or
 * '&' depending on what the URL already ends with.
 */
package com.bytedance.apm6.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlBuilder {

    /**
     * Sent as the sdk_version query value on every URL that gets parameters.
     */
    static int sdkVersion = 1;

    /**
     * Returns the URL unchanged when params is null or empty, or when the URL is null or empty.
     * Params with a null value are skipped.
     */
    public static String appendParams(String urlStr, Map<String, String> params) {
        if (!TextUtils.isEmpty(urlStr)
                && params != null && !params.isEmpty()) {
            if (urlStr.indexOf("?") < 0) {
                urlStr += "?";
            }
            if (urlStr.endsWith("?")) {
                urlStr += (encode("sdk_version", "UTF-8") + "=" + encode(String.valueOf(sdkVersion), "UTF-8"));
            } else {
                urlStr += ("&" + encode("sdk_version", "UTF-8") + "=" + encode(String.valueOf(sdkVersion), "UTF-8"));
            }
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String value = params.get(entry.getKey());
                    if (value != null) {
                        if (urlStr.endsWith("?")) {
                            urlStr += (encode(entry.getKey().toString(), "UTF-8") + "=" + encode(params.get(entry.getKey()).toString(), "UTF-8"));
                        } else {
                            urlStr += ("&" + encode(entry.getKey().toString(), "UTF-8") + "=" + encode(params.get(entry.getKey()).toString(), "UTF-8"));
                        }
                    }
                }
            }
        }
        return urlStr;

    }

    /**
     * Every Java platform must support UTF-8, so the checked exception is turned into an unchecked
     * one rather than passed on to callers.
     */
    private static String encode(String content, String encoding) {
        try {
            return URLEncoder.encode(content, encoding != null ? encoding : "UTF-8");
        } catch (UnsupportedEncodingException problem) {
            throw new IllegalArgumentException(problem);
        }
    }
}
