package com.bytedance.ug.sdk.share.impl.utils;

import android.text.TextUtils;

/**
 * Tells remote (http/https) image and file addresses from local paths.
 */
public class UrlUtils {
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isRemoteUrl(String url) {
        return isHttpUrl(url);
    }
}
