// Stand-in for the crash SDK (com.bytedance.crash.Npth): k(ctx, params, java, native, anr) starts
// crash capture with a params provider, e(tags) adds tags. This stand-in keeps the provider and
// tags (tags are kept before k as well); it installs no handlers and uploads nothing.
package com.bytedance.crash;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Npth {
    private static volatile e_2 params;
    private static final Map<String, String> tags = new HashMap<>();

    public static synchronized void k(Context context, e_2 provider, boolean javaCrash, boolean nativeCrash, boolean anr) {
        params = provider;
    }

    public static synchronized void e(Map<String, String> extraTags) {
        tags.putAll(extraTags);
    }

    /** q(key, value): a custom crash-info entry, kept with the tags. */
    public static synchronized void q(int key, String value) {
        tags.put(String.valueOf(key), value);
    }

    /** r(message, custom, filters, callback): reports a Dart error; no crash server here, so nothing is uploaded. */
    public static void r(String message, Map<String, String> customData, Map<String, String> filters, i callback) {
        if (callback != null) {
            callback.afterUpload(false);
        }
    }
}
