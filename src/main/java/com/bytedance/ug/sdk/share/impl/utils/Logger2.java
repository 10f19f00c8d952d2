package com.bytedance.ug.sdk.share.impl.utils;

import android.util.Log;

import com.bytedance.ug.sdk.share.core.utils.LogConfig;

/**
 * The SDK's log: errors always, info only when LogConfig is on and the level allows it.
 */
public class Logger2 {
    private static final String TAG = "ShareSdk";
    private static volatile int level = Log.INFO;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        error(message);
    }

    public static void info(String tag, String message) {
        if (LogConfig.enabled && level <= Log.INFO) {
            Log.i(tag, String.valueOf(message));
        }
    }
}
