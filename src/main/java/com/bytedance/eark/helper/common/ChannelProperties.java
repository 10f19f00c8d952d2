/*
 * Supplies string settings from one of two sources. The first is a JSON object built from the text
 * ApkUtil.f returns for the APK source path, kept only if it has a non-empty meta_umeng_channel.
 * Otherwise the eark.properties asset is used. getInstance builds the single instance lazily with
 * double-checked locking, and getString falls back to the caller's default whenever no String
 * value is found.
 */
package com.bytedance.eark.helper.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.usergrowth.ApkUtil;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

public class ChannelProperties {

    /**
     * volatile makes the instance written inside the lock visible to threads that read it outside
     * the lock in getInstance.
     */
    private static volatile ChannelProperties instance;

    private JSONObject channelInfo;
    private Properties properties = new Properties();

    /**
     * Errors from either source are caught, so construction never throws and the object exists
     * even if nothing was loaded.
     */
    private ChannelProperties(Context context) {
        try {
            channelInfo = loadChannelInfo(context);
            try (InputStream in = context.getApplicationContext().getAssets().open("eark.properties")) {
                properties.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasChannel(JSONObject channelInfo) {
        try {
            return !TextUtils.isEmpty(channelInfo.getString("meta_umeng_channel"));
        } catch (Throwable t) {
            Logger.d("TtProperties", t.getMessage(), t);
        }
        return false;
    }

    private String getApkPath(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            return applicationInfo.sourceDir;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Only the first caller's context is used. Later calls return the same instance whatever
     * context they pass.
     */
    public static ChannelProperties getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelProperties.class) {
                if (instance == null) {
                    instance = new ChannelProperties(context);
                }
            }
        }

        return instance;
    }

    // Channel info embedded in the APK, when present, is used instead of eark.properties.
    private Object getRawValue(String key) {
        try {
            Object value = null;
            if (channelInfo != null) {
                // When channelInfo is present but lacks the key, get throws JSONException and the
                // catch returns null, so eark.properties is not consulted for that key.
                value = channelInfo.get(key);
            } else if (properties.containsKey(key)) {
                value = properties.get(key);
            }

            // The looked-up value is logged only when Logger.debug() returns true.
            if (Logger.debug()) {
                Logger.d("TtProperties", key + " = " + value);
            }

            return value;
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject loadChannelInfo(Context context) {
        try {
            String channelApk = getApkPath(context);
            String rawText = ApkUtil.f(channelApk, 1903654775);
            if (TextUtils.isEmpty(rawText)) {
                Logger.d("TtProperties", "apk channel info is null");
                return null;
            }

            JSONObject channelInfo = new JSONObject(rawText);
            // JSON whose channel value is missing or empty is discarded, which makes
            // eark.properties the source.
            if (!hasChannel(channelInfo)) {
                return null;
            }

            Logger.d("TtProperties", channelInfo.toString());
            return channelInfo;
        } catch (Throwable t) {
            Logger.d("TtProperties", t.getMessage(), t);
        }

        return null;
    }

    public String getString(String key, String defaults) {
        Object value = getRawValue(key);
        // Example: with channelInfo {"count": 3}, getString("count", "d") returns "d", because 3
        // is not a String.
        return value instanceof String ? (String) value : defaults;
    }
}
