// Stand-in for the AppLog SDK entry (com.ss.android.common.applog.AppLog): the config-update
// listener type and the bdtracker switch. The switch is only stored.
package com.ss.android.common.applog;

import org.json.JSONObject;

public class AppLog {
    public interface ConfigUpdateListener {
        void onConfigUpdate();

        void onRemoteConfigUpdate(boolean isHeadFinish);
    }

    public interface ConfigUpdateListenerEnhanced extends ConfigUpdateListener {
        void handleConfigUpdate(JSONObject settings);
    }

    private static volatile boolean switchToBdtracker;

    public static void setSwitchToBdtracker(boolean value) {
        switchToBdtracker = value;
    }

    public static boolean isSwitchToBdtracker() {
        return switchToBdtracker;
    }
}
