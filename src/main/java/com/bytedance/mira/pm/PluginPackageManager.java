/*
 * A static facade that forwards package-manager style plugin queries over binder to the host
 * process. connectHost lazily fetches a binder from the host's content provider URI, wraps it as
 * an IPluginPackageManager proxy, and caches it while the connected flag is true. A death
 * recipient clears that flag, so the next call rebuilds the proxy. Every public method calls
 * connectHost and then the matching remote method inside a try block, logs any Exception and
 * returns a fallback value. Several info getters build a stub object holding only packageName when
 * the remote side returned nothing but still reports the package as a plugin.
 */
package com.bytedance.mira.pm;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bytedance.mira.MiraContextHolder;
import com.bytedance.mira.core.BinderProvider;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.plugin.Plugin;

import java.util.Collections;
import java.util.List;

/**
 * 提供了各种PackageManager中类似方法，进行跨主、插件进程的通信交互
 * 内部通过Provider来进行。
 */
public class PluginPackageManager {
    /**
     * Reused only while connected is true. Both fields are volatile, so connectHost's fast path
     * can read them without taking the class lock.
     */
    private static volatile IPluginPackageManager remotePackageManager = null;
    /**
     * Becomes true only after linkToDeath succeeds, and the death recipient sets it back to false.
     */
    private static volatile boolean connected = false;
    /**
     * Built once on first use. It is touched only from generatePluginPackageManager, which
     * connectHost calls while holding the class lock.
     */
    private static String authorityUri = null;


    public static boolean checkPluginInstalled(String packageName) {
        try {
            IPluginPackageManager pm = connectHost();
            // If connectHost gave up and returned null, this call throws a NullPointerException
            // that the catch below logs, so the result is false.
            return pm.checkPluginInstalled(packageName);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager checkPluginInstalled failed.", e);
        }
        return false;
    }

    public static String generateContextPackageName(String packageName) {
        try {
            IPluginPackageManager pm = connectHost();
            return pm.generateContextPackageName(packageName);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager generateContextPackageName failed.", e);
        }
        // On any failure the caller gets back the name it passed in.
        return packageName;
    }

    private static IPluginPackageManager generatePluginPackageManager() {
        if (TextUtils.isEmpty(authorityUri)) {
            authorityUri = String.format("content://%s.pm.PPMP/call", MiraContextHolder.getContext().getPackageName());
        }
        Uri uri = Uri.parse(authorityUri);
        IBinder binder = BinderProvider.fetchBinder(MiraContextHolder.getContext(), uri);

        // A null or dead binder makes this method return null, which sends connectHost into its
        // retry loop.
        if(binder != null && binder.isBinderAlive()) {
            try {
                // The recipient only clears the flag. The stale proxy stays in
                // remotePackageManager until the next connectHost discards it.
                binder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        connected = false;
                        MiraLogger.w("mira/ppm", "PluginPackageManager generatePluginPackageManager binderDied.");
                    }
                }, 0);

                // If linkToDeath throws RemoteException, this line is skipped and null is
                // returned, so a binder that could not be watched is never cached.
                connected = true;
                MiraLogger.i("mira/ppm", "PluginPackageManager generatePluginPackageManager success.");

                return IPluginPackageManager.Stub.asInterface(binder);
            } catch (RemoteException e) {
                MiraLogger.e("mira/ppm", "PluginPackageManager generatePluginPackageManager failed.", e);
            }
        }

        return null;
    }

    public static ActivityInfo getActivityInfo(ComponentName component, int flags) {
        ActivityInfo activityInfo = null;
        try {
            IPluginPackageManager pm = connectHost();
            activityInfo = pm.getActivityInfo(component, flags);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager getActivityInfo failed.", e);
        }
        // The fallback makes a second remote call through isPluginPackage. When the host is
        // unreachable that call returns false, so the result stays null.
        if (activityInfo == null && isPluginPackage(component.getPackageName())) {
            activityInfo = new ActivityInfo();
            activityInfo.packageName = component.getPackageName();
        }
        return activityInfo;
    }

    public static ApplicationInfo getApplicationInfo(String packageName, int flags) {
        ApplicationInfo ai = null;
        try {
            IPluginPackageManager pm = connectHost();
            ai = pm.getApplicationInfo(packageName, flags);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager getApplicationInfo failed.", e);
        }
        if (ai == null && isPluginPackage(packageName)) {
            ai = new ApplicationInfo();
            ai.packageName = packageName;
        }
        return ai;
    }

    public static int getInstalledPluginVersion(String pkgName) {
        try {
            IPluginPackageManager pm = connectHost();
            return pm.getInstalledPluginVersion(pkgName);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager getInstalledPluginVersion failed.", e);
        }
        // Returns -1 whenever the host could not be asked.
        return -1;
    }

    /**
     * Returns the cached proxy, or builds a new one with limited retries. The result can be null,
     * and the callers' try blocks absorb that.
     */
    private static IPluginPackageManager connectHost() {
        int shouldAttempTimes = 0;
        // Fast path without locking: a proxy is reused only while connected is still true.
        IPluginPackageManager pm = connected ? remotePackageManager : null;
        if (pm == null) {
            synchronized (PluginPackageManager.class) {
                // After the binder died, the old proxy is dropped here so the loop below builds a
                // new one.
                if(!connected) {
                    remotePackageManager = null;
                }
                while (remotePackageManager == null) {
                    // Trace: attempt count 0 connects at once. Counts 1, 2 and 3 each sleep 200 ms
                    // first, and count 4 breaks. That makes at most four connection attempts and
                    // about 600 ms of sleeping.
                    if (shouldAttempTimes > 0) {
                        if (shouldAttempTimes > 3) {
                            // 最多重试3次
                            MiraLogger.w("mira/ppm", "PluginPackageManager connect host process failed.");
                            break;
                        }

                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            // An interrupted sleep is logged and the retry carries on.
                            MiraLogger.e("mira/ppm", "PluginPackageManager connect host InterruptedException.", e);
                        }
                        MiraLogger.i("mira/ppm", "PluginPackageManager retry connect host process: " + shouldAttempTimes);
                    }

                    remotePackageManager = generatePluginPackageManager();
                    shouldAttempTimes++;
                }
                // After the loop this is either a live proxy or null once retries run out.
                pm = remotePackageManager;
            }
        }
        return pm;
    }

    public static PackageInfo getPackageInfo(String packageName, int flags) {
        PackageInfo packageInfo = null;
        try {
            IPluginPackageManager pm = connectHost();
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager getPackageInfo failed.", e);
        }
        if (packageInfo == null && isPluginPackage(packageName)) {
            packageInfo = new PackageInfo();
            packageInfo.packageName = packageName;
        }
        return packageInfo;
    }

    public static Plugin getPlugin(String packageName) {
        try {
            IPluginPackageManager pm = connectHost();
            return pm.getPlugin(packageName);
        } catch(Exception e){
            MiraLogger.e("mira/ppm", "PluginPackageManager getPlugin failed.", e);
        }
        return null;
    }

    public static List<Plugin> getPluginList() {
        try {
            IPluginPackageManager pm = connectHost();
            return pm.getPluginList();
        } catch(Exception e){
            MiraLogger.e("mira/ppm", "PluginPackageManager getPluginList failed.", e);
        }
        // On failure this returns null, unlike getReceivers, which falls back to an empty list.
        return null;
    }

    public static ProviderInfo getProviderInfo(ComponentName component, int flags) {
        ProviderInfo info = null;
        try {
            IPluginPackageManager pm = connectHost();
            info = pm.getProviderInfo(component, flags);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager getProviderInfo failed.", e);
        }
        if (info == null && isPluginPackage(component.getPackageName())) {
            info = new ProviderInfo();
            info.packageName = component.getPackageName();
        }
        return info;
    }

    public static List<ProviderInfo> getProviders(String packageName, String processName, int flags) {
        try {
            IPluginPackageManager pm = connectHost();
            // Can return null when the host is unreachable, so callers must check before
            // iterating.
            return pm.getProviders(packageName, processName, flags);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager getProviders failed.", e);
        }
        return null;
    }

    public static ActivityInfo getReceiverInfo(ComponentName component, int flags) {
        ActivityInfo receiverInfo = null;
        try {
            IPluginPackageManager pm = connectHost();
            receiverInfo = pm.getReceiverInfo(component, flags);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager getReceiverInfo failed.", e);
        }
        if (receiverInfo == null && isPluginPackage(component.getPackageName())) {
            receiverInfo = new ActivityInfo();
            receiverInfo.packageName = component.getPackageName();
        }
        return receiverInfo;
    }

    public static List<ReceiverInfo> getReceivers(String packageName, int flags) {
        try {
            IPluginPackageManager pm = connectHost();
            return pm.getReceivers(packageName, flags);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager getReceivers failed.", e);
        }
        // On failure this returns an immutable empty list, so callers must not add to it.
        return Collections.emptyList();
    }

    public static ServiceInfo getServiceInfo(ComponentName component, int flags) {
        ServiceInfo serviceInfo = null;
        try {
            IPluginPackageManager pm = connectHost();
            serviceInfo = pm.getServiceInfo(component, flags);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager getServiceInfo failed.", e);
        }
        if (serviceInfo == null && isPluginPackage(component.getPackageName())) {
            serviceInfo = new ServiceInfo();
            serviceInfo.packageName = component.getPackageName();
        }
        return serviceInfo;
    }

    public static boolean isPluginPackage(String packageName) {
        try {
            IPluginPackageManager pm = connectHost();
            return pm.isPluginPackage(packageName);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager isPluginPackage failed.", e);
        }
        return false;
    }

    public static List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        try {
            IPluginPackageManager pm = connectHost();
            ContentResolver resolver = MiraContextHolder.getContext().getContentResolver();
            // The MIME type is worked out here with this process's ContentResolver and sent along,
            // so the remote side matches on a ready resolvedType.
            return pm.queryIntentActivities(intent, intent.resolveTypeIfNeeded(resolver), flags);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager queryIntentActivities failed.", e);
        }

        return null;
    }

    public static List<ResolveInfo> queryIntentServices(Intent intent, int flags) {
        try {
            IPluginPackageManager pm = connectHost();
            ContentResolver resolver = MiraContextHolder.getContext().getContentResolver();
            return pm.queryIntentServices(intent, intent.resolveTypeIfNeeded(resolver), flags);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager queryIntentServices failed.", e);
        }

        return null;
    }

    public static boolean resolve(Plugin plugin) {
        try {
            IPluginPackageManager pm = connectHost();
            // Resolution runs remotely in the host. Any failure to reach the host or to make the
            // call reports false.
            return pm.resolve(plugin);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager resolve failed.", e);
        }
        return false;
    }

    /**
     * Returns null both when no provider owns the authority and when the host could not be
     * reached.
     */
    public static ProviderInfo resolveContentProvider(String name, int flags) {
        try {
            IPluginPackageManager pm = connectHost();
            return pm.resolveContentProvider(name, flags);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager resolveContentProvider failed.", e);
        }
        return null;
    }

    public static ResolveInfo resolveIntent(Intent intent, int flags) {
        try {
            IPluginPackageManager pm = connectHost();
            ContentResolver resolver = MiraContextHolder.getContext().getContentResolver();
            // Returns null both when nothing matches and when the remote call fails.
            return pm.resolveIntent(intent, intent.resolveTypeIfNeeded(resolver), flags);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager resolveIntent failed.", e);
        }
        return null;
    }

    public static ResolveInfo resolveService(Intent intent, int flags) {
        try {
            IPluginPackageManager pm = connectHost();
            ContentResolver resolver = MiraContextHolder.getContext().getContentResolver();
            return pm.resolveService(intent, intent.resolveTypeIfNeeded(resolver), flags);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager resolveService failed.", e);
        }
        return null;
    }

    public static boolean shareResources(String pkgName) {
        try {
            IPluginPackageManager pm = connectHost();;
            // Returns false both for a negative answer and for any failure to reach the host.
            return pm.shareResources(pkgName);
        } catch (Exception e) {
            MiraLogger.e("mira/ppm", "PluginPackageManager shareResources failed.", e);
        }
        return false;
    }
}
