package com.bytedance.mira.helper;

import com.bytedance.mira.util.AbiUtils;

import java.io.File;

/**
 * Native libraries of an installed plugin: they are extracted to the "lib" dir beside its APK.
 */
public final class NativeLibUtils {
    private NativeLibUtils() {
    }

    /** Removes the extracted libraries of the installed APK. */
    public static void deleteNativeLibs(File apk) {
        File versionDir = apk.getParentFile() == null ? null : apk.getParentFile().getParentFile();
        if (versionDir != null) {
            com.bytedance.mira.util.FileDeleter.deleteFile(new File(versionDir, "lib"));
        }
    }

    public static boolean isCompatibleWithHostAbi(File apk) {
        return AbiUtils.matchHostAbi(apk);
    }
}
