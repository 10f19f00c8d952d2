/*
 * Bookkeeping for one stub process of the plugin activity manager. Each select* method picks a
 * stub component for a plugin target, and through take it ties the record to that target's package
 * and process. The add* and remove* methods track which targets run on which stub, so later
 * selections can reuse a stub or skip a busy one. canRunHere decides whether a target's process
 * may join this record at all.
 */
package com.bytedance.mira.am;

import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * One stub process of the host: its stub components (by name) and which plugin components run in
 * which stub (stub name -> targets). A record holds the plugin packages and target process names
 * it was handed out for; reset gives it back empty.
 */
class ProcessRecord {
    final String processName;
    /**
     * 0 until a caller sets it, and 0 again after reset.
     */
    int pid;
    /**
     * Filled only by take. remove* leaves it alone, so only reset shrinks it.
     */
    final Collection<String> packageNames = new HashSet<>();
    /**
     * Also filled only by take. canRunHere treats an empty set as a free record.
     */
    final Collection<String> targetProcessNames = new HashSet<>();
    IBinder.DeathRecipient deathRecipient;
    boolean persistent;

    /**
     * Stub components of this process, keyed by stub name. Nothing in this class fills or clears
     * these maps.
     */
    final Map<String, ActivityInfo> stubActivities = new HashMap<>();
    final Map<String, ServiceInfo> stubServices = new HashMap<>();
    final Map<String, ProviderInfo> stubProviders = new HashMap<>();
    final Map<String, ActivityInfo> stubReceivers = new HashMap<>();

    /**
     * Stub name to the targets on that stub. A list may hold the same target twice, and a key is
     * dropped once its list empties.
     */
    final Map<String, ArrayList<ActivityInfo>> runningActivities = new HashMap<>();
    final Map<String, ArrayList<ServiceInfo>> runningServices = new HashMap<>();
    final Map<String, ArrayList<ActivityInfo>> runningReceivers = new HashMap<>();
    final Map<String, ArrayList<ProviderInfo>> runningProviders = new HashMap<>();

    ProcessRecord(String processName) {
        this.processName = processName;
    }

    /**
     * processName, persistent and the stub maps survive reset, so a reused record still knows its
     * stubs.
     */
    void reset() {
        pid = 0;
        deathRecipient = null;
        packageNames.clear();
        targetProcessNames.clear();
        runningActivities.clear();
        runningServices.clear();
        runningReceivers.clear();
        runningProviders.clear();
    }

    /**
     * An empty record takes anything; otherwise the target must run in a process this record
     * already hosts, or share a stub process with all of them.
     */
    boolean canRunHere(ComponentInfo target, PluginActivityManagerProvider.ProcessShareRegistry shares) {
        if (targetProcessNames.isEmpty()) {
            return true;
        }
        if (targetProcessNames.contains(target.processName)) {
            return true;
        }
        // For example, a record hosting ":a" and a target in ":b" pass only if [":a", ":b"] is a
        // registered shared group; a null registry means no sharing.
        List<String> group = new ArrayList<>(targetProcessNames);
        group.add(target.processName);
        return shares != null && shares.isSharedGroup(group);
    }

    /**
     * A standard stub with the target's launch mode may host many activities; a single-top, -task
     * or -instance stub hosts one target at a time (the same target may come back to it).
     */
    ActivityInfo selectStubActivity(ActivityInfo target) {
        ActivityInfo free = null;
        for (ActivityInfo stub : stubActivities.values()) {
            // Only stubs with the target's launch mode are candidates.
            if (stub.launchMode != target.launchMode) {
                continue;
            }
            List<ActivityInfo> running = runningActivities.get(stub.name);
            // A standard stub counts as free even while busy. For singleTop stubs A (running X)
            // and B (empty), target X returns A at once, and target Y skips A and gets B.
            if (stub.launchMode == ActivityInfo.LAUNCH_MULTIPLE || running == null || running.isEmpty()) {
                free = pick(free, stub);
            } else if (containsName(running, target.name)) {
                return take(stub, target);
            }
        }
        // Running lists are not updated here; addActivity records the pair.
        return free == null ? null : take(free, target);
    }

    ServiceInfo selectStubService(ServiceInfo target) {
        ServiceInfo free = null;
        for (ServiceInfo stub : stubServices.values()) {
            List<ServiceInfo> running = runningServices.get(stub.name);
            // Services get one target per stub in any mode: a stub already running the same target
            // name is reused, and an empty stub is free.
            if (running == null || running.isEmpty()) {
                free = pick(free, stub);
            } else if (containsName(running, target.name)) {
                return take(stub, target);
            }
        }
        return free == null ? null : take(free, target);
    }

    ActivityInfo selectStubReceiver(ActivityInfo target) {
        ActivityInfo free = null;
        // Receivers ignore running state: the smallest-named stub is chosen every time.
        for (ActivityInfo stub : stubReceivers.values()) {
            free = pick(free, stub);
        }
        return free == null ? null : take(free, target);
    }

    ProviderInfo selectStubProvider(ProviderInfo target) {
        ProviderInfo free = null;
        for (ProviderInfo stub : stubProviders.values()) {
            List<ProviderInfo> running = runningProviders.get(stub.name);
            if (running == null || running.isEmpty()) {
                free = pick(free, stub);
            } else if (containsName(running, target.name)) {
                return take(stub, target);
            }
        }
        // Unlike the other selectors, a newly chosen provider stub is recorded as running at once.
        // A reused one returns above and is not added again.
        if (free != null) {
            add(runningProviders, free.name, target);
        }
        return free == null ? null : take(free, target);
    }

    boolean containsActivity(ActivityInfo target) {
        return containsTarget(runningActivities, target);
    }

    boolean containsService(ServiceInfo target) {
        return containsTarget(runningServices, target);
    }

    void addActivity(ActivityInfo stub, ActivityInfo target) {
        add(runningActivities, stub.name, target);
    }

    void addService(ServiceInfo stub, ServiceInfo target) {
        add(runningServices, stub.name, target);
    }

    void removeActivity(ActivityInfo stub, ActivityInfo target) {
        remove(runningActivities, stub.name, target);
    }

    void removeService(ServiceInfo stub, ServiceInfo target) {
        remove(runningServices, stub.name, target);
    }

    void removeReceiver(ActivityInfo stub, ActivityInfo target) {
        remove(runningReceivers, stub.name, target);
    }

    /** Stubs are tried in name order, so the choice does not depend on map order. */
    private static <T extends ComponentInfo> T pick(T current, T candidate) {
        // For example, with "S2" held and "S1" offered, S1 wins because compareTo is below 0. A
        // tie keeps the current stub.
        return current == null || candidate.name.compareTo(current.name) < 0 ? candidate : current;
    }

    private <T extends ComponentInfo> T take(T stub, ComponentInfo target) {
        // Null or empty names are skipped, so a target without a process name leaves the record
        // looking free to canRunHere.
        if (!TextUtils.isEmpty(target.packageName)) {
            packageNames.add(target.packageName);
        }
        if (!TextUtils.isEmpty(target.processName)) {
            targetProcessNames.add(target.processName);
        }
        return stub;
    }

    private static boolean containsName(List<? extends ComponentInfo> infos, String name) {
        for (ComponentInfo info : infos) {
            // Matches by component name, not by object. TextUtils.equals treats two nulls as
            // equal.
            if (TextUtils.equals(info.name, name)) {
                return true;
            }
        }
        return false;
    }

    private static <T extends ComponentInfo> boolean containsTarget(Map<String, ArrayList<T>> running, T target) {
        // Searches every stub's list, so the answer is whether the target runs anywhere in this
        // process.
        for (ArrayList<T> infos : running.values()) {
            if (containsName(infos, target.name)) {
                return true;
            }
        }
        return false;
    }

    private static <T extends ComponentInfo> void add(Map<String, ArrayList<T>> running, String stubName, T target) {
        ArrayList<T> infos = running.get(stubName);
        // Lists are created on first use. Duplicates are kept, so two addActivity calls need two
        // removeActivity calls.
        if (infos == null) {
            infos = new ArrayList<>();
            running.put(stubName, infos);
        }
        infos.add(target);
    }

    private static <T extends ComponentInfo> void remove(Map<String, ArrayList<T>> running, String stubName, T target) {
        ArrayList<T> infos = running.get(stubName);
        if (infos == null) {
            return;
        }
        // Scans from the end and drops only the last matching entry.
        for (int i = infos.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(infos.get(i).name, target.name)) {
                infos.remove(i);
                break;
            }
        }
        // Removing the empty list makes the stub read as null, which the selectors treat as free.
        if (infos.isEmpty()) {
            running.remove(stubName);
        }
    }

    @Override
    public String toString() {
        return "ProcessRecord{" + processName + ", pid=" + pid + ", packages=" + packageNames + "}";
    }
}
