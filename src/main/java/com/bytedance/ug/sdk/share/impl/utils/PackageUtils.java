/*
 * isPackageInstalled asks the package manager for the package's info and treats
 * NameNotFoundException as not installed; a missing context or name also gives false.
 * getLaunchIntent returns the package's launcher intent, or null when it has none.
 */
package com.bytedance.ug.sdk.share.impl.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.core.registry.ContextHolder;

/**
 * Package queries against the app's own context.
 */
public class PackageUtils {
    public static boolean isPackageInstalled(String packageName) {
        Context context = ContextHolder.getInstance().getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // The app opens in its own task from a non-activity caller, and an existing task of it
            // is reset to its launch screen when needed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        return intent;
    }
}
