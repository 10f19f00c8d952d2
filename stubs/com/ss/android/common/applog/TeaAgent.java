// Stand-in for the AppLog/TeaAgent SDK (com.ss.android.common.applog.TeaAgent). The real SDK
// registers the device with its server and gets back a device id and an install id. This stand-in
// calls no server: init(...) "registers" locally, deriving both ids from its input (package, aid,
// channel, registration time) and keeping them in the private preferences "applog_stats" so they
// survive restarts; clearDidAndIid drops them and registers again. Ids are null before init.
// Config listeners hear onConfigUpdate after each registration. Activity hooks record nothing;
// no events are uploaded.
package com.ss.android.common.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TeaAgent {
    private static final String PREFS = "applog_stats";
    static Context appContext;
    static String aid;
    static String channel;
    private static volatile String deviceId;
    private static volatile String installId;
    private static final List<AppLog.ConfigUpdateListenerEnhanced> listeners = new CopyOnWriteArrayList<>();

    public static synchronized void init(Context context, String appId, String appChannel) {
        appContext = context.getApplicationContext();
        aid = appId;
        channel = appChannel;
        SharedPreferences sp = prefs();
        deviceId = sp.getString("device_id", null);
        installId = sp.getString("install_id", null);
        if (deviceId == null || installId == null) {
            register(String.valueOf(System.currentTimeMillis()));
        }
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static long idFrom(String seed) {
        long h = 1125899906842597L;
        for (int i = 0; i < seed.length(); i++) h = 31 * h + seed.charAt(i);
        return (h & 0x3fffffffffffffL) | 0x10000000000000L;
    }

    private static void register(String time) {
        String seed = appContext.getPackageName() + "|" + aid + "|" + channel + "|" + time;
        deviceId = String.valueOf(idFrom("did|" + seed));
        installId = String.valueOf(idFrom("iid|" + seed));
        prefs().edit().putString("device_id", deviceId).putString("install_id", installId).apply();
        for (AppLog.ConfigUpdateListenerEnhanced l : listeners) l.onConfigUpdate();
    }

    public static String getServerDeviceId() {
        return deviceId;
    }

    public static String getInstallId() {
        return installId;
    }

    /** Drops both ids and registers again with the given time; before init there is nothing to clear. */
    public static synchronized void clearDidAndIid(Context context, String time) {
        if (appContext == null) return;
        deviceId = null;
        installId = null;
        prefs().edit().remove("device_id").remove("install_id").apply();
        register(time);
    }

    public static void setConfigUpdateListener(AppLog.ConfigUpdateListenerEnhanced listener) {
        if (listener == null) return;
        listeners.clear();
        listeners.add(listener);
        if (deviceId != null) listener.onConfigUpdate();
    }

    public static void onActivityCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

}
