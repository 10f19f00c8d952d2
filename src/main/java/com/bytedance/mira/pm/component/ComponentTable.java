/*
 * Keeps activities or receivers by component name and answers intent queries over their filters.
 * Both query entry points share one matcher: queryIntent scans every registered component, while
 * queryIntentForPackage scans only the list the caller passes. Each component adds at most one
 * ResolveInfo, for its first matching filter, carrying the match code and that filter's priority.
 * Results are left unsorted.
 */
package com.bytedance.mira.pm.component;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Activities (or receivers) of the resolved plugins by component name, and intent queries over
 * their filters. Callers hold the resolver's lock.
 */
public class ComponentTable extends ComponentRegistry {
    /** Lookup by class alone, for a component named under the host's package. */
    @Override
    public PackageParser.Component<?> findComponent(ComponentName name) {
        // Matches a registered component whose class equals the name's class, whatever package the
        // name carries; if several share the class, the first in hash order wins.
        return name == null ? null : findByClassName(name.getClassName());
    }

    public List<ResolveInfo> queryIntentForPackage(Intent intent, String resolvedType,
                                                   ArrayList<? extends PackageParser.Component<?>> pkgComponents, int flags) {
        return query(intent, resolvedType, pkgComponents, flags);
    }

    public List<ResolveInfo> queryIntent(Intent intent, String resolvedType, int flags) {
        return query(intent, resolvedType, components.values(), flags);
    }

    private List<ResolveInfo> query(Intent intent, String resolvedType,
                                    Collection<? extends PackageParser.Component<?>> candidates, int flags) {
        List<ResolveInfo> result = new ArrayList<>();
        // A null package list gives an empty result, not null.
        if (candidates == null) {
            return result;
        }
        for (PackageParser.Component<?> component : candidates) {
            for (IntentFilter filter : component.intents) {
                // With MATCH_DEFAULT_ONLY, filters lacking CATEGORY_DEFAULT are skipped before
                // matching.
                if ((flags & PackageManager.MATCH_DEFAULT_ONLY) != 0 && !filter.hasCategory(Intent.CATEGORY_DEFAULT)) {
                    continue;
                }
                // IntentFilter.match returns a negative code on a mismatch, so a match of zero or
                // more means accepted; "mira" is the log tag passed to it.
                int match = filter.match(intent.getAction(), resolvedType, intent.getScheme(), intent.getData(),
                        intent.getCategories(), "mira");
                if (match >= 0) {
                    ResolveInfo ri = newResolveInfo(component, flags);
                    ri.filter = (flags & PackageManager.GET_RESOLVED_FILTER) != 0 ? filter : null;
                    ri.match = match;
                    ri.priority = filter.getPriority();
                    result.add(ri);
                    // Stops at the first matching filter, so each component is listed at most
                    // once.
                    break;
                }
            }
        }
        return result;
    }

    /** The result for a matching activity or receiver. */
    protected ResolveInfo newResolveInfo(PackageParser.Component<?> component, int flags) {
        ResolveInfo ri = new ResolveInfo();
        // The cast requires every component in the table to have been parsed as an activity or a
        // receiver.
        ri.activityInfo = new android.content.pm.ActivityInfo(((PackageParser.Activity) component).info);
        return ri;
    }
}
