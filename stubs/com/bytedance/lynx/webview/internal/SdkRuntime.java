// Stand-in for the TTWebView SDK's runtime holder (absent, no registry). It holds the application
// context given to getRuntime and the config values set on it; no web core is loaded, so the core
// version is 0 and adblock is supported only when set so.
package com.bytedance.lynx.webview.internal;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SdkRuntime {
    private static volatile SdkRuntime instance;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Config config = new Config();
    private final Map<Integer, Boolean> booleans = new HashMap<>();
    private int version;

    private SdkRuntime(Context context) {
        this.context = context;
    }

    public static SdkRuntime getRuntime(Context context) {
        if (instance == null && context != null) {
            synchronized (SdkRuntime.class) {
                if (instance == null) {
                    instance = new SdkRuntime(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public static SdkRuntime getInstance() {
        return instance;
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public Context getContext() {
        return context;
    }

    public Config getConfig() {
        return config;
    }

    public int getVersion() {
        return version;
    }

    public boolean getBoolean(int key, boolean defaultValue) {
        Boolean value = booleans.get(key);
        return value != null ? value : defaultValue;
    }

    public void setBoolean(int key, boolean value) {
        booleans.put(key, value);
    }

    public static class Config {
        private boolean adblockSupported;

        public boolean isAdblockSupported() {
            return adblockSupported;
        }

        public void setAdblockSupported(boolean supported) {
            adblockSupported = supported;
        }
    }
}
