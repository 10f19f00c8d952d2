/*
 * Works out this process's name once and caches it, then classifies the process as the main
 * process or a plugin process. getProcessName tries Application.getProcessName on Android P and
 * later, then the running-process list matched by pid, then the application's declared process
 * name. The first non-null answer is kept in a static field and returned by every later call.
 * isMainProcess and isPluginProcess both go through it, so whichever context first yields a name
 * decides the cached value.
 */
package com.bytedance.mira.helper;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * Which process this is: the main one carries the package name, plugin processes run the stub
 * components under "<pkg>:p<N>".
 */
public final class ProcessUtils {
    /**
     * Cached result; it stays null until a lookup yields a name, so a lookup that finds nothing is
     * retried on the next call.
     */
    private static String processName;

    private ProcessUtils() {
    }

    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        // Fallback for earlier releases or an empty name; the loop keeps the last entry whose pid
        // matches this process.
        if (TextUtils.isEmpty(name) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(name) && context != null) {
            name = context.getApplicationInfo().processName;
        }
        processName = name;
        return name;
    }

    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // An empty name counts as the main process, but a null context never does.
        return context != null && (TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName()));
    }

    public static boolean isPluginProcess(Context context) {
        String name = getProcessName(context);
        // Requires the package name, then ":p", then one or more digits; for package "a.b", the
        // name "a.b:p3" passes with suffix "3", while "a.b:p" and "a.b:px" fail.
        return context != null && name != null && name.startsWith(context.getPackageName() + ":p")
                && name.length() > context.getPackageName().length() + 2
                && TextUtils.isDigitsOnly(name.substring(context.getPackageName().length() + 2));
    }
}
