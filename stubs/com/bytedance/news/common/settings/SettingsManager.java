// Stand-in for the settings SDK manager (com.bytedance.news.common.settings.SettingsManager).
// updateSettings runs the app's fetcher (Config from the SettingsConfigProvider service) on a
// background thread. On success it keeps the settings (memory and the preferences
// "__local_settings_data.sp", so obtainSettings has them after a restart), records ctx_infos, and tells
// every listener on the main thread; on failure listeners get the settings kept before (null if
// none). registerListener(l, true) also tells l at once when settings are already kept.
package com.bytedance.news.common.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.api.c;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingsManager {
    private static final List<SettingsListener> listeners = new CopyOnWriteArrayList<>();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static volatile SettingsData current;

    /** The host's service lookup (com.bytedance.news.common.service.manager.ServiceManager), by name. */
    public static <T> T service(Class<T> type) {
        try {
            Object s = Class.forName("com.bytedance.news.common.service.manager.ServiceManager")
                    .getMethod("getService", Class.class).invoke(null, type);
            return type.cast(s);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static void updateSettings(boolean force) {
        SettingsConfigProvider provider = service(SettingsConfigProvider.class);
        final Config config = provider == null ? null : provider.getConfig();
        if (config == null || config.fetcher == null) return;
        executor.execute(() -> {
            SettingsData result;
            try {
                c response = config.fetcher.S();
                if (response != null && response.a && response.b != null) {
                    current = response.b;
                    save(config.context, response.b);
                    com.bytedance.news.common.settings.api.i.a.b(config.context).d(response.d);
                    result = response.b;
                } else {
                    result = current != null ? current : load(config.context);
                }
            } catch (Throwable t) {
                if (config.logger != null) config.logger.e("SettingsManager", "fetch failed: " + t);
                result = current;
            }
            final SettingsData data = result;
            main.post(() -> {
                for (SettingsListener l : listeners) l.onSettingsChanged(data);
            });
        });
    }

    public static void registerListener(SettingsListener listener, boolean notifyKept) {
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        final SettingsData kept = current;
        if (notifyKept && kept != null) main.post(() -> listener.onSettingsChanged(kept));
    }

    public static SettingsData obtainSettings(Context context) {
        // The kept preferences are read each time, so they are the one record of the settings.
        SettingsData data = load(context);
        return data != null ? data : new SettingsData(new JSONObject(), null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("__local_settings_data.sp", Context.MODE_PRIVATE);
    }

    private static void save(Context context, SettingsData data) {
        if (context == null || data.getAppSettings() == null) return;
        prefs(context).edit().putString("key_local_app_settings_data", data.getAppSettings().toString()).apply();
    }

    private static SettingsData load(Context context) {
        if (context == null) return null;
        String s = prefs(context).getString("key_local_app_settings_data", null);
        if (s == null) return null;
        try {
            current = new SettingsData(new JSONObject(s), null);
            return current;
        } catch (Exception e) {
            return null;
        }
    }
}
