package com.bytedance.mira.pm.packageinfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.mira.MiraContextHolder;

import java.io.File;

/**
 * Package info of an APK file that is not installed, read by the system's archive parser. Null when
 * the file is missing or not an APK.
 */
public final class PackageInfoUtils {
    private PackageInfoUtils() {
    }

    public static PackageInfo getPackageInfo(File apk) {
        return getPackageInfoWithFlags(apk, 0);
    }

    public static PackageInfo getPackageInfoWithFlags(File apk, int flags) {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        PackageManager pm = MiraContextHolder.getContext().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apk.getAbsolutePath(), flags);
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = apk.getAbsolutePath();
            info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        }
        return info;
    }
}
