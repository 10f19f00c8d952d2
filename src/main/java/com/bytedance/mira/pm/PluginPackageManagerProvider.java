/*
 * Answers plugin package-manager queries for other processes: the provider hands out a binder, and
 * each binder method forwards its query to either the component resolver singleton or the plugin
 * manager singleton, logs the arguments and result under the "mira/ppm" tag, and returns that
 * result as is. The binder keeps no state of its own, so the two singletons hold everything the
 * calls share. onCreate seeds the global context holder that generateContextPackageName later
 * reads. Several methods treat a lifeState of 4 or more as installed, and checkPluginInstalled may
 * delete a plugin as a side effect of being asked about it.
 */
package com.bytedance.mira.pm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.bytedance.mira.MiraContextHolder;
import com.bytedance.mira.core.BinderProvider;
import com.bytedance.mira.util.PluginPathUtils;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.plugin.Plugin;
import com.bytedance.mira.plugin.PluginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Content provider whose job here is to supply a binder through obtainBinder and to record an
 * application context on creation.
 */
public class PluginPackageManagerProvider extends BinderProvider {

    @Override
    protected IBinder obtainBinder() {
        // A new binder is built on each call; since it only delegates to singletons, separate
        // instances give the same answers.
        return new PluginPackageManagerBinder();
    }

    @Override
    public boolean onCreate() {
        MiraLogger.log("mira/init", "PluginPackageManagerProvider onCreate");
        // The holder is filled only when empty, so a context stored earlier by other code is kept
        // rather than replaced with this provider's context.
        if (MiraContextHolder.getContext() == null) {
            MiraContextHolder.setContext(getContext());
        }
        return true;
    }

    /**
     * Binder implementation of the plugin package-manager interface; component and intent lookups
     * go to the resolver, while install, delete and state queries go to the plugin manager.
     */
    private class PluginPackageManagerBinder extends IPluginPackageManager.Stub {

        @Override
        public ApplicationInfo getApplicationInfo(String packageName, int flags) {
            // The resolver's answer, including null for an unknown package, is passed back
            // unchanged; only the log line is added.
            ApplicationInfo ai = PluginComponentResolver.getInstance().getApplicationInfo(packageName, flags);
            MiraLogger.log("mira/ppm", "PluginPMBinder getApplicationInfo, " + packageName + " = " + ai);
            return ai;
        }

        @Override
        public ActivityInfo getActivityInfo(ComponentName className, int flags) {
            ActivityInfo ai = PluginComponentResolver.getInstance().getActivityInfo(className, flags);
            MiraLogger.log("mira/ppm", "PluginPMBinder getActivityInfo, " + className + " = " + ai);
            return ai;
        }

        @Override
        public ActivityInfo getReceiverInfo(ComponentName className, int flags) {
            ActivityInfo ai = PluginComponentResolver.getInstance().getReceiverInfo(className, flags);
            MiraLogger.log("mira/ppm", "PluginPMBinder getReceiverInfo, " + className + " = " + ai);
            return ai;
        }

        @Override
        public ServiceInfo getServiceInfo(ComponentName className, int flags) {
            ServiceInfo si = PluginComponentResolver.getInstance().getServiceInfo(className, flags);
            MiraLogger.log("mira/ppm", "PluginPMBinder getServiceInfo, " + className + " = " + si);
            return si;
        }

        @Override
        public ProviderInfo getProviderInfo(ComponentName className, int flags) {
            ProviderInfo pi = PluginComponentResolver.getInstance().getProviderInfo(className, flags);
            MiraLogger.log("mira/ppm", "PluginPMBinder getProviderInfo, " + className + " = " + pi);
            return pi;
        }

        @Override
        public ProviderInfo resolveContentProvider(String authority, int flags) {
            ProviderInfo pi = PluginComponentResolver.getInstance().resolveContentProvider(authority, flags);
            MiraLogger.log("mira/ppm", "PluginPMBinder resolveContentProvider, " + authority + " = " + pi);
            return pi;
        }

        @Override
        public ResolveInfo resolveService(Intent intent, String resolvedType, int flags) {
            ResolveInfo info = PluginComponentResolver.getInstance().resolveService(intent, resolvedType, flags);
            MiraLogger.log("mira/ppm", "PluginPMBinder resolveService, " + intent + " = " + info);
            return info;
        }

        @Override
        public List<ProviderInfo> getProviders(String packageName, String processName, int flags) {
            // Both the package name and the process name go to the resolver, which decides how
            // they narrow the provider list.
            List<ProviderInfo> infos = PluginComponentResolver.getInstance().queryProviders(packageName, processName, flags);
            MiraLogger.log("mira/ppm", "PluginPMBinder getProviders, " + packageName + " = " + infos);
            return infos;
        }

        @Override
        public List<ReceiverInfo> getReceivers(String packageName, int flags) {
            List<ReceiverInfo> infos = PluginComponentResolver.getInstance().queryReceivers(packageName, flags);
            MiraLogger.log("mira/ppm", "PluginPMBinder getReceivers, " + packageName + " = " + infos);
            return infos;
        }

        @Override
        public boolean checkPluginInstalled(String packageName) {
            Plugin plugin = PluginManager.getInstance().getPlugin(packageName);
            // Cleanup runs before the installed flag is read, so a plugin whose APK has vanished
            // is removed before the answer is built.
            deleteIfFileMissing(plugin);
            // The flag is read from the Plugin object fetched above, so an unknown package reports
            // false without calling isInstalled.
            boolean isPluginInstalled = plugin != null && plugin.isInstalled();
            MiraLogger.log("mira/ppm", "PluginPMBinder checkPluginInstalled, " + packageName + " = " + isPluginInstalled);
            return isPluginInstalled;
        }

        // Drops an installed plugin whose APK file no longer exists on disk.
        private void deleteIfFileMissing(Plugin plugin) {
            // Only plugins at life state 4 or higher have their file checked; a plugin at state 3
            // is never deleted here even if its APK is absent.
            if (plugin != null && plugin.lifeState >= 4) {
                // The path comes from the recorded package name and version, so a record with
                // version 5 is checked against the version-5 APK location.
                String apkPath = PluginPathUtils.getApkPath(plugin.packageName, plugin.version);
                File apkFile = new File(apkPath);
                if (!apkFile.exists()) {
                    // Reuses the binder's own delete path with flags 0, so the removal is logged
                    // like any external delete; the returned code is not examined.
                    deletePackage(plugin.packageName, 0);
                }
            }
        }

        @Override
        public int deletePackage(String packageName, int flags) {
            MiraLogger.log("mira/ppm", "PluginPMBinder deletePackage, " + packageName);
            PluginManager.getInstance().deletePlugin(packageName);
            // The result is the constant 0 whatever deletePlugin does, and the flags argument does
            // not reach the plugin manager.
            return 0;
        }

        @Override
        public String generateContextPackageName(String packageName) {
            // The argument only appears in the log; every plugin is given the host application's
            // package name as its context package name.
            String hostPackageName = MiraContextHolder.getContext().getPackageName();
            MiraLogger.log("mira/ppm", "PluginPMBinder generateContextPackageName, " + packageName + " = " + hostPackageName);
            return hostPackageName;
        }

        @Override
        public PackageInfo getPackageInfo(String packageName, int flags) {
            PackageInfo packageInfo = PluginComponentResolver.getInstance().getPackageInfo(packageName, flags);
            MiraLogger.log("mira/ppm", "PluginPMBinder getPackageInfo, " + packageName + " = " + packageInfo);
            return packageInfo;
        }

        @Override
        public int installPackage(String filePath, boolean isReplaceMode, int processorType) {
            MiraLogger.log("mira/ppm", "PluginPMBinder installPackage, " + filePath);
            PluginManager.getInstance().installPlugin(new File(filePath));
            // Callers get 0 here no matter how installPlugin ends; syncInstallPackage is the
            // variant that reports an outcome.
            return 0;
        }

        @Override
        public List<String> getInstalledPackageNames() {
            List<String> packageNames = new ArrayList<>();
            List<Plugin> plugins = PluginManager.getInstance().getPlugins();
            for (Plugin plugin : plugins) {
                // Null entries and plugins below life state 4 are skipped; a plugin at state 4 is
                // listed, one at state 3 is not.
                if (plugin != null && plugin.lifeState >= 4) {
                    packageNames.add(plugin.packageName);
                }
            }
            MiraLogger.log("mira/ppm", "PluginPMBinder getInstalledPackageNames, " + packageNames);
            return packageNames;
        }

        @Override
        public List<String> getExistedPluginPackageNames() {
            List<String> packageNames = new ArrayList<>();
            List<Plugin> plugins = PluginManager.getInstance().getPlugins();
            for (Plugin plugin : plugins) {
                // Unlike getInstalledPackageNames, this lists every plugin the manager holds,
                // whatever its life state.
                packageNames.add(plugin.packageName);
            }
            MiraLogger.log("mira/ppm", "PluginPMBinder getExistedPluginPackageNames, " + packageNames);
            return packageNames;
        }

        @Override
        public List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int flags) {
            List<ResolveInfo> resolveInfos = PluginComponentResolver.getInstance().queryIntentActivities(intent, resolvedType, flags);
            MiraLogger.log("mira/ppm", "PluginPMBinder queryIntentActivities, " + intent + " = " + resolveInfos);
            return resolveInfos;
        }

        @Override
        public boolean isPluginPackage(String packageName) {
            boolean isPluginPackage = PluginManager.getInstance().isPluginPackage(packageName);
            MiraLogger.log("mira/ppm", "PluginPMBinder isPluginPackage, " + packageName + " = " + isPluginPackage);
            return isPluginPackage;
        }

        @Override
        public Plugin getPlugin(String packageName) {
            Plugin plugin = PluginManager.getInstance().getPlugin(packageName);
            MiraLogger.log("mira/ppm", "PluginPMBinder getPlugin, " + packageName + " = " + plugin);
            return plugin;
        }

        @Override
        public ResolveInfo resolveIntent(Intent intent, String resolvedType, int flags) {
            ResolveInfo info = PluginComponentResolver.getInstance().resolveIntent(intent, resolvedType, flags);
            MiraLogger.log("mira/ppm", "PluginPMBinder resolveIntent, " + intent + " = " + info);
            return info;
        }

        @Override
        public boolean shareResources(String packageName) {
            Plugin plugin = PluginManager.getInstance().getPlugin(packageName);
            // An unknown package reports false, as does a known plugin whose shareRes field is
            // false.
            boolean shareResources = plugin != null && plugin.shareRes;
            MiraLogger.log("mira/ppm", "PluginPMBinder shareResources, " + packageName + " = " + shareResources);
            return shareResources;
        }

        @Override
        public int getPluginStatus(String packageName) {
            Plugin plugin = PluginManager.getInstance().getPlugin(packageName);
            // An unknown package reports status 0; otherwise the plugin's raw lifeState value is
            // returned.
            int status = plugin == null ? 0 : plugin.lifeState;
            MiraLogger.log("mira/ppm", "PluginPMBinder getPluginStatus, " + packageName + " = " + status);
            return status;
        }

        @Override
        public int getInstalledPluginVersion(String packageName) {
            Plugin plugin = PluginManager.getInstance().getPlugin(packageName);
            // Uses the same state-4 threshold as the installed list: a plugin at state 2 with
            // version 7 reports -1, just like a package the manager does not know.
            int version = plugin != null && plugin.lifeState >= 4
                    ? plugin.version : -1;
            MiraLogger.log("mira/ppm", "PluginPMBinder getInstalledPluginVersion, " + packageName + " = " + version);
            return version;
        }

        @Override
        public List<Plugin> getPluginList() {
            // The manager's list is returned directly, with all plugins in every life state.
            List<Plugin> pluginList = PluginManager.getInstance().getPlugins();
            MiraLogger.log("mira/ppm", "PluginPMBinder getPluginList, " + pluginList);
            return pluginList;
        }

        @Override
        public List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags) {
            List<ResolveInfo> resolveInfos = PluginComponentResolver.getInstance().queryIntentServices(intent, resolvedType, flags);
            MiraLogger.log("mira/ppm", "PluginPMBinder queryIntentServices, " + intent + " = " + resolveInfos);
            return resolveInfos;
        }

        @Override
        public boolean resolve(Plugin plugin) {
            // The plugin argument must be non-null, since its package name is read for logging
            // before the resolver sees it.
            MiraLogger.log("mira/ppm", "PluginPMBinder resolve, " + plugin.packageName);
            return PluginComponentResolver.getInstance().resolve(plugin);
        }

        @Override
        public boolean syncInstallPackage(String filePath, boolean isReplaceMode, int processorType) {
            MiraLogger.log("mira/ppm", "PluginPMBinder syncInstallPackage, " + filePath);
            // Unlike installPackage, the caller receives the boolean that syncInstallPlugin
            // returns.
            return PluginManager.getInstance().syncInstallPlugin(new File(filePath));
        }
    }
}
