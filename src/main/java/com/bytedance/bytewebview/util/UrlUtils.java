package com.bytedance.bytewebview.util;

import android.text.TextUtils;

public class UrlUtils {

    /**
     * Null or empty input returns false; only the prefix is tested.
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http") || url.startsWith("https");
    }

}
