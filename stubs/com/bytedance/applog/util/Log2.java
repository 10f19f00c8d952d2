// Stand-in for the AppLog SDK's logger (com.bytedance.applog.util.Log2): writes to android.util.Log
// under the tag "AppLog".
package com.bytedance.applog.util;

import android.util.Log;

public class Log2 {
    public static void error(Throwable t) {
        Log.e("AppLog", String.valueOf(t), t);
    }
}
