/*
 * Loads the GAID info pair once through GaidHelper and keeps it in a static field. Separately, it
 * removes the stored google_aid and gaid_limited preference entries.
 */
package com.ss.android.deviceregister;

import android.content.Context;
import android.util.Pair;

import com.ss.android.deviceregister.core.DevicePreferences;
import com.ss.android.deviceregister.util.GaidHelper;

/**
 * 缓存Gaid和isLimitAdTracking
 */
public class GaidCache {

    public static Pair<String, Boolean> getGaidInfo(Context ctx) {
        // Double-checked locking: only the first caller loads; if loading returned null, the next
        // call tries again.
        if (cachedGaidInfo == null) {
            synchronized (GaidCache.class) {
                if (cachedGaidInfo == null) {
                    cachedGaidInfo = GaidHelper.loadGaidInfo(ctx);
                }
            }
        }
        return cachedGaidInfo;
    }

    /**
     * Clears the preferences only; the in-memory pair stays as loaded.
     */
    public static void clearGaid(Context ctx) {
        DevicePreferences.getPreferences(ctx)
                .edit()
                // 移除
                .remove("google_aid")
                .remove("gaid_limited")
                .apply();
    }

    private volatile static Pair<String, Boolean> cachedGaidInfo;
}
