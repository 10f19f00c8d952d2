// Stand-in for the crash SDK foreground tracker (obfuscated com.bytedance.crash.k.a.b): a() is the
// singleton, c() tells whether this app's process is in the foreground (platform
// ActivityManager importance).
package com.bytedance.crash.k.a;

import android.app.ActivityManager;

public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public boolean c() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
