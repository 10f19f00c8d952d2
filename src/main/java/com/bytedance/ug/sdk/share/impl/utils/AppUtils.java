/*
 * getAppName reads the app's label through the package manager and returns null on any error.
 * isAppInstalled checks against ContextHolder's context, not a caller's.
 */
package com.bytedance.ug.sdk.share.impl.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The app's label and installed-package checks.
 */
public class AppUtils {
    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label != null ? label.toString() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        return PackageUtils.isPackageInstalled(packageName);
    }
}
