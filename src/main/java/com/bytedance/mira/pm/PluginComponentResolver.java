/*
 * Keeps an in-memory index of parsed plugin APKs and answers package-manager style queries about
 * their activities, receivers, services and providers. resolve is the entry point that fills the
 * index: it drops any earlier entry for the plugin, parses the APK with the platform
 * PackageParser, and addPackage spreads the parsed components across the component tables and the
 * provider registry. The query methods read those tables and turn the parsed components into
 * framework info objects through PluginInfoGenerator. The packages map doubles as the lock for
 * every table, so additions, removals and lookups are serialized against each other.
 */
package com.bytedance.mira.pm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.mira.MiraContextHolder;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.monitor.event.PerformanceTrace;
import com.bytedance.mira.plugin.Plugin;
import com.bytedance.mira.plugin.PluginManager;
import com.bytedance.mira.pm.component.ComponentRegistry;
import com.bytedance.mira.pm.component.ComponentTable;
import com.bytedance.mira.pm.component.HostComponentRegistry;
import com.bytedance.mira.pm.component.PluginComponentRegistry;
import com.bytedance.mira.pm.component.ServiceComponentTable;
import com.bytedance.mira.util.PluginPathUtils;
import com.bytedance.mira.util.MiraEnvUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 这个类把之前PackageParser.Package对应的组件四大件（ActivityInfo, ServiceInfo, ProviderInfo, ReceiverInfo）进行缓存
 */
public class PluginComponentResolver {
    /**
     * Parsed packages keyed by package name. removePackage and the package-scoped queries read it,
     * and its monitor guards all four component collections as well as the map.
     */
    private HashMap<String, PackageParser.Package> packages = new HashMap<>();
    private ComponentTable activityTable = new ComponentTable();
    private ServiceComponentTable serviceTable = new ServiceComponentTable();
    private ComponentTable receiverTable = new ComponentTable();
    /**
     * Chosen once in the constructor and never replaced. Provider lookups go through it, while the
     * other component kinds use the fixed tables above.
     */
    private ComponentRegistry providerRegistry;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this same object.
     */
    private static PluginComponentResolver sInstance = new PluginComponentResolver();

    private PluginComponentResolver() {
        // The environment check decides which ComponentRegistry implementation holds providers for
        // the whole life of the singleton.
        if (MiraEnvUtils.shouldUseHostRegistry()) {
            providerRegistry = new HostComponentRegistry();
        } else {
            providerRegistry = new PluginComponentRegistry();
        }
    }

    /**
     * Each non-null component goes into the collection for its kind with a kind tag. The package
     * is recorded last, so removePackage can later find and undo exactly these entries.
     */
    private void addPackage(PackageParser.Package pkg) {
        synchronized (packages) {
            List<PackageParser.Activity> activities = pkg.activities;
            if (activities != null && activities.size() > 0) {
                for (PackageParser.Activity activity : activities) {
                    if (activity != null) {
                        activityTable.addComponent(activity, "activity");
                    }
                }
            }

            List<PackageParser.Activity> receivers = pkg.receivers;
            if (receivers != null && receivers.size() > 0) {
                for (PackageParser.Activity activity : receivers) {
                    if (activity != null) {
                        receiverTable.addComponent(activity, "receiver");
                    }
                }
            }

            List<PackageParser.Service> services = pkg.services;
            if (services != null && services.size() > 0) {
                for (PackageParser.Service service : services) {
                    if (service != null) {
                        serviceTable.addComponent(service, "service");
                    }
                }
            }

            List<PackageParser.Provider> providers = pkg.providers;
            if (providers != null && providers.size() > 0) {
                for (PackageParser.Provider provider : providers) {
                    if (provider != null) {
                        providerRegistry.addComponent(provider, "provider");
                    }
                }
            }

            // A second package with the same name replaces the map entry, but its components are
            // not removed here. That is why resolve calls removePackage before parsing.
            packages.put(pkg.packageName, pkg);
        }
    }

    public static PluginComponentResolver getInstance() {
        return sInstance;
    }

    private String getReleaseBuild(ApplicationInfo applicationInfo) {
        try {
            // Returns the "sld_release_build" meta-data value, or "empty" when the bundle lacks
            // that key.
            return applicationInfo.metaData.getString(
                    "sld_release_build", "empty");
        } catch (Throwable e) {
            // Any throwable, such as one from a missing metaData bundle, turns into its own string
            // form, so the caller always gets a String.
            return String.valueOf(e);
        }
    }

    /**
     * Parses with PackageParser(File, int), the form every supported Android version has. A
     * failure is rethrown unchanged through sneakyThrow rather than turned into a null return.
     */
    private PackageParser.Package parsePackage(String apkPath) {
        try {
            File file = new File(apkPath);
            PackageParser pkgParser = new PackageParser();
            return pkgParser.parsePackage(file, 0);
        } catch (Throwable throwable) {
            // The original throwable leaves this method unchanged, so resolve's catch block sees
            // the real parse failure.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * An empty name or a name not in the map does nothing. Otherwise every component that
     * addPackage stored for that package is removed from its collection before the map entry goes.
     */
    private void removePackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        synchronized (packages) {
            PackageParser.Package pkg = packages.get(packageName);
            if (pkg != null) {
                List<PackageParser.Activity> activities = pkg.activities;
                if (activities != null && activities.size() > 0) {
                    for (PackageParser.Activity activity : activities) {
                        if (activity != null) {
                            activityTable.removeComponent(activity);
                        }
                    }
                }

                List<PackageParser.Activity> receivers = pkg.receivers;
                if (receivers != null && receivers.size() > 0) {
                    for (PackageParser.Activity activity : receivers) {
                        if (activity != null) {
                            receiverTable.removeComponent(activity);
                        }
                    }
                }

                List<PackageParser.Service> services = pkg.services;
                if (services != null && services.size() > 0) {
                    for (PackageParser.Service service : services) {
                        if (service != null) {
                            serviceTable.removeComponent(service);
                        }
                    }
                }

                List<PackageParser.Provider> providers = pkg.providers;
                if (providers != null && providers.size() > 0) {
                    for (PackageParser.Provider provider : providers) {
                        if (provider != null) {
                            providerRegistry.removeComponent(provider);
                        }
                    }
                }

                packages.remove(packageName);
            }
        }
    }

    public ActivityInfo getActivityInfo(ComponentName component, int flags) {
        synchronized (packages) {
            // Tries the table's getComponent first and uses findComponent only as a fallback. Null
            // is returned only when both lookups miss.
            PackageParser.Activity a = (PackageParser.Activity) activityTable.getComponent(component);
            if (a == null) {
                a = (PackageParser.Activity) activityTable.findComponent(component);
            }
            if (a != null) {
                // A new ActivityInfo is generated from the parsed component on every call, shaped
                // by flags.
                return PluginInfoGenerator.generateActivityInfo(a, flags);
            }
            return null;
        }
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) {
        synchronized (packages) {
            PackageParser.Package pkg = packages.get(packageName);
            // A known plugin package gets its own generated ApplicationInfo. The branch below runs
            // only for names not in the map.
            if (pkg != null) {
                return PluginInfoGenerator.generateApplicationInfo(pkg, flags);
            }

            // Without GET_META_DATA an unknown package name yields null. With it, the host's
            // ApplicationInfo is returned as a copy carrying merged plugin metadata.
            if ((flags & PackageManager.GET_META_DATA) != 0) {
                ApplicationInfo ai = new ApplicationInfo(MiraContextHolder.getContext().getApplicationInfo());

                // Gives putAll its own target, also when the host declares no metadata.
                ai.metaData = ai.metaData == null ? new Bundle() : new Bundle(ai.metaData);

                // Only plugins that PluginManager reports as loaded and that have non-empty
                // metadata contribute. putAll overwrites on key clashes, so with two loaded
                // plugins both defining key "k" the value depends on HashMap iteration order.
                for (PackageParser.Package pluginPkg : packages.values()) {
                    if (PluginManager.getInstance().isLoaded(pluginPkg.packageName) && (pluginPkg.mAppMetaData != null && !pluginPkg.mAppMetaData.isEmpty())) {
                        ai.metaData.putAll(pluginPkg.mAppMetaData);
                    }
                }

                return ai;
            }
            return null;
        }
    }

    public PackageInfo getPackageInfo(String packageName, int flags) {
        synchronized (packages) {
            PackageParser.Package pkg = packages.get(packageName);
            if (pkg != null) {
                return PluginInfoGenerator.generatePackageInfo(pkg, flags);
            }
            return null;
        }
    }

    public ProviderInfo getProviderInfo(ComponentName component, int flags) {
        synchronized (packages) {
            PackageParser.Provider p = (PackageParser.Provider) providerRegistry.getComponent(component);
            if (p == null) {
                p = (PackageParser.Provider) providerRegistry.findComponent(component);
            }
            if (p != null) {
                return PluginInfoGenerator.generateProviderInfo(p, flags);
            }
            return null;
        }
    }

    /**
     * A null or empty processName matches every provider. Otherwise only providers whose generated
     * processName equals it are kept, so the result can be an empty mutable list.
     */
    public List<ProviderInfo> queryProviders(String packageName, String processName, int flags) {
        synchronized (packages) {
            PackageParser.Package pkg = packages.get(packageName);
            if (pkg != null) {
                List<PackageParser.Provider> providers = pkg.providers;
                if (providers != null && providers.size() > 0) {
                    List<ProviderInfo> outList = new ArrayList<ProviderInfo>();
                    for (PackageParser.Provider p : providers) {
                        ProviderInfo info = PluginInfoGenerator.generateProviderInfo(p, flags);
                        if (info != null) {
                            if (TextUtils.isEmpty(processName) ||
                                    TextUtils.equals(processName, info.processName)) {
                                outList.add(info);
                            }
                        }
                    }
                    return outList;
                }
            }
            // An unknown package, or one with no providers, gets the immutable empty list.
            return Collections.emptyList();
        }
    }

    public ActivityInfo getReceiverInfo(ComponentName component, int flags) {
        synchronized (packages) {
            PackageParser.Activity a = (PackageParser.Activity) receiverTable.getComponent(component);
            if (a == null) {
                a = (PackageParser.Activity) receiverTable.findComponent(component);
            }
            if (a != null) {
                return PluginInfoGenerator.generateActivityInfo(a, flags);
            }
            return null;
        }
    }

    public List<ReceiverInfo> queryReceivers(String packageName, int flags) {
        ArrayList<ReceiverInfo> outList = new ArrayList<ReceiverInfo>();
        synchronized (packages) {
            PackageParser.Package pkg = packages.get(packageName);
            if (pkg != null) {
                List<PackageParser.Activity> receivers = pkg.receivers;
                if (receivers != null && receivers.size() > 0) {
                    for (PackageParser.Activity a : receivers) {
                        // Each filter is copied, so callers that edit the returned filters leave
                        // the parsed package's filters untouched.
                        List<IntentFilter> list= new ArrayList<IntentFilter>();
                        for (IntentFilter intentFilter: a.intents) {
                            list.add(new IntentFilter(intentFilter));
                        }
                        outList.add(new ReceiverInfo(a.className, list));
                    }
                    return outList;
                }
            }
            return Collections.emptyList();
        }
    }

    public ServiceInfo getServiceInfo(ComponentName component, int flags) {
        synchronized (packages) {
            PackageParser.Service s = (PackageParser.Service) serviceTable.getComponent(component);
            if (s == null) {
                s = (PackageParser.Service) serviceTable.findComponent(component);
            }
            if (s != null) {
                return PluginInfoGenerator.generateServiceInfo(s, flags);
            }
            return null;
        }
    }

    public List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int flags) {
        // An explicit component wins. Without one, on platforms where selectors are supported, a
        // selector intent replaces the original for the rest of the lookup, including its
        // component and package.
        ComponentName comp = intent.getComponent();
        if (comp == null && MiraEnvUtils.isSelectorSupported()) {
            if (intent.getSelector() != null) {
                intent = intent.getSelector();
                comp = intent.getComponent();
            }
        }
        if (comp != null) {
            // An explicit component gives a list of size 0 or 1, built outside the lock because
            // getActivityInfo takes the lock itself.
            List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
            ActivityInfo ai = getActivityInfo(comp, flags);
            if (ai != null) {
                ResolveInfo ri = new ResolveInfo();
                ri.activityInfo = ai;
                list.add(ri);
            }
            return list;
        }

        synchronized (packages) {
            String pkgName = intent.getPackage();
            // A package named in the intent limits matching to that package's activities. If the
            // package is not indexed, the query falls through to the whole table.
            if (!TextUtils.isEmpty(pkgName)) {
                PackageParser.Package pkg = packages.get(pkgName);
                if (pkg != null) {
                    ArrayList<PackageParser.Activity> pkgActivities = pkg.activities;
                    return activityTable.queryIntentForPackage(intent, resolvedType, pkgActivities, flags);
                }
            }
            return activityTable.queryIntent(intent, resolvedType, flags);
        }
    }

    public List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags) {
        ComponentName comp = intent.getComponent();
        if (comp == null && MiraEnvUtils.isSelectorSupported()) {
            if (intent.getSelector() != null) {
                intent = intent.getSelector();
                comp = intent.getComponent();
            }
        }
        if (comp != null) {
            List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
            ServiceInfo si = getServiceInfo(comp, flags);
            if (si != null) {
                ResolveInfo ri = new ResolveInfo();
                ri.serviceInfo = si;
                list.add(ri);
            }
            return list;
        }

        // Follows the same component, package-scoped, then table-wide order as
        // queryIntentActivities, but over serviceTable.
        synchronized (packages) {
            String pkgName = intent.getPackage();
            if (!TextUtils.isEmpty(pkgName)) {
                PackageParser.Package pkg = packages.get(pkgName);
                if (pkg != null) {
                    ArrayList<PackageParser.Service> pkgServices = pkg.services;
                    return serviceTable.queryIntentForPackage(intent, resolvedType, pkgServices, flags);
                }
            }
            return serviceTable.queryIntent(intent, resolvedType, flags);
        }
    }

    public boolean resolve(Plugin plugin) {
        try {
            long timeStart = System.nanoTime();

            // Removing first keeps components of an earlier version from staying in the tables
            // alongside the new ones.
            removePackage(plugin.packageName);

            String pluginFilePath = PluginPathUtils.getApkPath(plugin.packageName, plugin.version);
            // A missing path or file adds nothing, yet resolve still records the trace and returns
            // true.
            if (!TextUtils.isEmpty(pluginFilePath) && new File(pluginFilePath).exists()) {
                PackageParser.Package pkg = parsePackage(pluginFilePath);
                if (pkg != null) {
                    // record release build of this plugin
                    plugin.releaseBuild = getReleaseBuild(pkg.applicationInfo);

                    addPackage(pkg);
                }
            }

            long timeElapsed = System.nanoTime() - timeStart;
            PerformanceTrace trace = new PerformanceTrace("mira_ppm_resolve");
            // The trace key is the package name and version joined by a dash, for example
            // "com.example.plugin-12", with the elapsed time in nanoseconds.
            trace.record(plugin.packageName + "-" + plugin.version, timeElapsed);
            trace.submit();
        } catch (Exception e) {
            // Clears whatever addPackage may already have inserted, so a failed resolve leaves no
            // entry for this package. Throwables that are not Exceptions are not caught here and
            // leave resolve.
            removePackage(plugin.packageName);
            MiraLogger.e("mira/ppm", "PluginComponentResolver resolve plugin apk failed: " + plugin.packageName, e);
            return false;
        }
        return true;
    }

    public ProviderInfo resolveContentProvider(String name, int flags) {
        synchronized (packages) {
            // Scans every package's providers in HashMap iteration order and returns the first
            // whose generated authority equals name exactly.
            for (PackageParser.Package pkg : packages.values()) {
                List<PackageParser.Provider> providers = pkg.providers;
                if (providers != null && providers.size() > 0) {
                    for (PackageParser.Provider p : providers) {
                        ProviderInfo info = PluginInfoGenerator.generateProviderInfo(p, flags);
                        if (info != null) {
                            if (TextUtils.equals(name, info.authority)) {
                                return info;
                            }
                        }
                    }
                }
            }
            return null;
        }
    }

    public ResolveInfo resolveIntent(Intent intent, String resolvedType, int flags) {
        List<ResolveInfo> list = queryIntentActivities(intent, resolvedType, flags);
        if (list != null && list.size() > 0) {
            // Takes the first match in the order the table returned, with no further ranking.
            return list.get(0);
        }

        return null;
    }

    public ResolveInfo resolveService(Intent intent, String resolvedType, int flags) {
        List<ResolveInfo> list = queryIntentServices(intent, resolvedType, flags);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    // Rethrows the original throwable unchanged, checked ones included.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Because of erasure, the cast to T is not checked at run time, so checked exceptions pass
        // through without a ClassCastException. The RuntimeException return type lets callers
        // write "throw sneakyThrow(t)".
        throw (T) throwable;
    }
}
