/*
 * Builds plugin install paths from the app's files directory. Each directory getter chains through
 * the one above it and creates any missing level before returning its absolute path.
 */
package com.bytedance.mira.util;

import com.bytedance.mira.MiraContextHolder;

import java.io.File;

/**
 * Install layout: <files>/plugins is the root, <root>/<pkg> a plugin's dir, <pkg>/version-<N> one
 * installed version and <version-N>/apk/base-1.apk its APK.
 */
public final class PluginPathUtils {
    private PluginPathUtils() {
    }

    public static String getPluginRootDir() {
        return ensure(new File(MiraContextHolder.getContext().getFilesDir(), "plugins"));
    }

    public static String getPluginDir(String packageName) {
        return ensure(new File(getPluginRootDir(), packageName));
    }

    public static String getVersionDir(String packageName, int version) {
        return ensure(new File(getPluginDir(packageName), "version-" + version));
    }

    /**
     * Creates the version directory but not the apk subfolder; for package com.a at version 3 this
     * gives <files>/plugins/com.a/version-3/apk/base-1.apk.
     */
    public static String getApkPath(String packageName, int version) {
        return new File(new File(getVersionDir(packageName, version), "apk"), "base-1.apk").getAbsolutePath();
    }

    private static String ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
