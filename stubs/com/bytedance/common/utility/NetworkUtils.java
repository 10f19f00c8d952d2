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
}
