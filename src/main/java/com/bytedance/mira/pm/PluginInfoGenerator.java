/*
 * Builds package manager info objects for a parsed plugin package, copying each parsed info
 * through its copy constructor and attaching meta-data only when asked. generatePackageInfo fills
 * in the name and version and the application info, then one component array for each GET_* flag
 * that is set. It reuses the per-component generators, so the same flags decide meta-data for
 * every entry. Arrays for unset flags stay null, and a null input gives a null result.
 */
package com.bytedance.mira.pm;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

/**
 * Copies of the infos of a parsed plugin package, so callers cannot change the parsed ones.
 * GET_META_DATA keeps the meta-data; without it the copy carries none.
 */
final class PluginInfoGenerator {
    private PluginInfoGenerator() {
    }

    static ActivityInfo generateActivityInfo(PackageParser.Activity a, int flags) {
        if (a == null) {
            return null;
        }
        // The copy constructor leaves the parsed info unchanged when a caller edits the result;
        // metaData is then replaced whatever it held.
        ActivityInfo ai = new ActivityInfo(a.info);
        ai.metaData = metaData(a.metaData, flags);
        return ai;
    }

    static ServiceInfo generateServiceInfo(PackageParser.Service s, int flags) {
        if (s == null) {
            return null;
        }
        ServiceInfo si = new ServiceInfo(s.info);
        si.metaData = metaData(s.metaData, flags);
        return si;
    }

    static ProviderInfo generateProviderInfo(PackageParser.Provider p, int flags) {
        if (p == null) {
            return null;
        }
        ProviderInfo pi = new ProviderInfo(p.info);
        pi.metaData = metaData(p.metaData, flags);
        return pi;
    }

    static ApplicationInfo generateApplicationInfo(PackageParser.Package pkg, int flags) {
        if (pkg == null) {
            return null;
        }
        ApplicationInfo ai = new ApplicationInfo(pkg.applicationInfo);
        // Application meta-data comes from the package's own field, not from its ApplicationInfo.
        ai.metaData = metaData(pkg.mAppMetaData, flags);
        return ai;
    }

    static PackageInfo generatePackageInfo(PackageParser.Package pkg, int flags) {
        if (pkg == null) {
            return null;
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg.packageName;
        pi.versionCode = pkg.mVersionCode;
        pi.versionName = pkg.mVersionName;
        pi.applicationInfo = generateApplicationInfo(pkg, flags);
        // For example, flags GET_ACTIVITIES | GET_META_DATA give an activities array as long as
        // the parsed list, each entry carrying a copy of its meta-data, while receivers, services
        // and providers stay null.
        if ((flags & PackageManager.GET_ACTIVITIES) != 0) {
            pi.activities = new ActivityInfo[pkg.activities.size()];
            for (int i = 0; i < pi.activities.length; i++) {
                pi.activities[i] = generateActivityInfo(pkg.activities.get(i), flags);
            }
        }
        if ((flags & PackageManager.GET_RECEIVERS) != 0) {
            pi.receivers = new ActivityInfo[pkg.receivers.size()];
            for (int i = 0; i < pi.receivers.length; i++) {
                pi.receivers[i] = generateActivityInfo(pkg.receivers.get(i), flags);
            }
        }
        if ((flags & PackageManager.GET_SERVICES) != 0) {
            pi.services = new ServiceInfo[pkg.services.size()];
            for (int i = 0; i < pi.services.length; i++) {
                pi.services[i] = generateServiceInfo(pkg.services.get(i), flags);
            }
        }
        if ((flags & PackageManager.GET_PROVIDERS) != 0) {
            pi.providers = new ProviderInfo[pkg.providers.size()];
            for (int i = 0; i < pi.providers.length; i++) {
                pi.providers[i] = generateProviderInfo(pkg.providers.get(i), flags);
            }
        }
        return pi;
    }

    private static Bundle metaData(Bundle source, int flags) {
        // Copied into a new Bundle, so the parsed meta-data is not shared; null when the flag is
        // unset or the component has none.
        return (flags & PackageManager.GET_META_DATA) != 0 && source != null ? new Bundle(source) : null;
    }
}
