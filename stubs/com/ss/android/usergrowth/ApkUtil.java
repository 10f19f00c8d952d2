// Stand-in for the user-growth APK utility (com.ss.android.usergrowth.ApkUtil): f(apkPath, id)
// returns the text stored under that id in the APK signing block. This stand-in parses no
// signing block; it returns the system property "apkutil.block.<id>" if set, else null.
package com.ss.android.usergrowth;

public class ApkUtil {
    public static String f(String apkPath, int id) {
        if (apkPath == null) return null;
        return System.getProperty("apkutil.block." + id);
    }
}
