/*
 * Installs one plugin APK file: it reads the package info, looks up the registered Plugin with
 * that package name through PluginManager and hands the file to Plugin.install, and run passes
 * fromLocal true so a first failure gets one retry.
 */
package com.bytedance.mira.plugin;

import android.content.pm.PackageInfo;

import com.bytedance.mira.pm.packageinfo.PackageInfoUtils;
import com.bytedance.mira.log.MiraLogger;

import java.io.File;

class PluginInstallRunnable implements Runnable {

    private File file;

    PluginInstallRunnable(File file) {
        this.file = file;
    }

    @Override
    public void run() {
        installFile(file, true);
    }

    static boolean installFile(File pluginFile, boolean fromLocal) {
        // The parsed package info is passed on, so install does not parse the file again; an
        // unreadable file or an unknown package returns false and leaves the file in place.
        PackageInfo packageInfo = PackageInfoUtils.getPackageInfo(pluginFile);

        if (packageInfo != null) {
            PluginManager pluginManager = PluginManager.getInstance();
            Plugin plugin = pluginManager.getPlugin(packageInfo.packageName);
            if (plugin != null) {
                return plugin.install(pluginFile, packageInfo, fromLocal);
            } else {
                MiraLogger.w("mira/install", "PluginInstallRunnable cannot query valid plugin !!!");
                return false;
            }
        }
        MiraLogger.w("mira/install", "PluginInstallRunnable read local file package info failed !!!");
        return false;
    }
}
