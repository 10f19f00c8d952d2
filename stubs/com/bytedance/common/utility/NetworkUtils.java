// Stand-in for the ByteDance common utility NetworkUtils (com.bytedance.common.utility.NetworkUtils):
// asks the platform ConnectivityManager whether a network is connected. j(Context) is the
// obfuscated form of isNetworkAvailable that some callers use.
package com.bytedance.common.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean j(Context context) {
        return isNetworkAvailable(context);
    }

    /** The active network's kind: NONE when unconnected, WIFI, MOBILE for cellular, else UNKNOWN. */
    public static NetworkType getNetworkType(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return NetworkType.NONE;
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return NetworkType.WIFI;
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) return NetworkType.MOBILE;
            return NetworkType.UNKNOWN;
        } catch (Exception e) {
            return NetworkType.UNKNOWN;
        }
    }

    public enum NetworkType {
        UNKNOWN(-1), NONE(0), MOBILE(1), WIFI(4);

        private final int value;

        NetworkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
