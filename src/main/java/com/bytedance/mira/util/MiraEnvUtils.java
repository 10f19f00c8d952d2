package com.bytedance.mira.util;

import android.os.Build;

/**
 * Which framework paths the running Android version takes.
 */
public final class MiraEnvUtils {
    private MiraEnvUtils() {
    }

    /** Providers are registered under the host's package on Android 8 and later. */
    public static boolean shouldUseHostRegistry() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Intent selectors exist since Android 4.0.3. */
    public static boolean isSelectorSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    /** AppComponentFactory (Android 9) instantiates components directly. */
    public static boolean isDirectInstantiateEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /** Android 8 checks the calling package name, so plugin contexts carry the host's. */
    public static boolean isFixPackageNameEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAssetCheckEnabled() {
        return true;
    }

    public static boolean isNativeLibDeleteEnabled() {
        return true;
    }

    public static boolean isDeleteEnabled() {
        return true;
    }

    /** APK Signature Scheme v2 exists since Android 7. */
    public static boolean shouldUseV2Signature() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** The inner-service trick that hides the foreground notification works before Android 8. */
    public static boolean shouldStartInnerService() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }
}
