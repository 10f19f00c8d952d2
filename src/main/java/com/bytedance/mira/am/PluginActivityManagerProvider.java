/*
 * Tracks which stub processes and stub components a plugin may borrow, and hands them out to
 * plugin processes over Binder IPC. A background scan fills spareProcesses with stub activities,
 * services, receivers-as-activities and providers grouped by process name. Each selectStub* call
 * then follows the same four steps: the named busy process, the named spare process, any busy
 * process that can run the target, and any spare process that can. Created and destroyed callbacks
 * keep each ProcessRecord's running sets current, death links and liveness checks move dead
 * records back to spare, and scheduleGc posts delayed kills to gcHandler that later selections
 * cancel. The binder's monitor guards both maps, and lock together with ready makes callers wait
 * for the scan.
 */
package com.bytedance.mira.am;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bytedance.mira.MiraContextHolder;
import com.bytedance.mira.core.BinderProvider;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.thread.MiraThreadPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 宿主侧解决与ActiveActivities状态同步，申请StubActivity等问题的核心类。插件侧通过Binder IPC调用这个类的方法
 */
public class PluginActivityManagerProvider extends BinderProvider {

    // One binder serves every plugin process, so its monitor guards the maps below for all of them.
    private final PluginAMBinder pluginAMBinder = new PluginAMBinder();

    /**
     * Every caller gets the same PluginAMBinder instance, so all plugin processes share one view
     * of the busy and spare maps.
     */
    @Override
    protected IBinder obtainBinder() {
        return pluginAMBinder;
    }

    /**
     * stub-ProcessName mapping for MiraActivityManager
     */
    final TreeMap<String, ProcessRecord> spareProcesses = new TreeMap<>();

    /**
     * Records whose stub process has been handed out, keyed by process name like spareProcesses. A
     * record lives in only one of the two maps at a time: selection moves it from spare to busy,
     * and death or liveness checks move it back. Being TreeMaps, both iterate in process-name
     * order, which decides which record the fallback scans try first.
     */
    final TreeMap<String, ProcessRecord> busyProcesses = new TreeMap<>();

    /**
     * Stub进程共享管理类
     */
    static final class ProcessShareRegistry {

        /**
         * Maps a plugin's own process name to the stub process it must run in. It is filled by
         * runInStubProcess and read first by every selectStub* call; a second put for the same
         * target replaces the first.
         */
        private final HashMap<String, String> stubProcesses = new HashMap<>();

        /**
         * Each entry is a group of at least two process names that may share one stub process;
         * addShareGroup is the only writer and rejects smaller groups.
         */
        private final List<Collection<String>> shareGroups = new ArrayList<>();

        /**
         * 获取共享STUB进程的名称
         */
        public synchronized String getStubProcess(String targetProcess) {
            // A null or empty target yields null, so selectStub* callers fall back to the target's
            // own process name.
            if (TextUtils.isEmpty(targetProcess)) {
                return null;
            }
            return stubProcesses.get(targetProcess);
        }

        /**
         * 判断给定进程是否属于共享进程组
         */
        public synchronized boolean isSharedGroup(List<String> targetProcesses) {
            // Fewer than two names can never form a share, so one name alone returns false even if
            // it belongs to a group.
            if (targetProcesses == null || targetProcesses.size() < 2) {
                return false;
            }
            if (shareGroups.isEmpty()) {
                return false;
            }
            // A group matches only when it holds every requested name. With the group [":a", ":b",
            // ":c"], asking for (":a", ":c") returns true, while (":a", ":d") returns false
            // because ":d" is missing.
            for (Collection<String> shareGroup : shareGroups) {
                if (shareGroup != null && shareGroup.size() >= 2) {
                    if (shareGroup.containsAll(targetProcesses)) {
                        return true;
                    }
                }
            }
            return false;

        }

        /**
         * 判断给定进程是否属于共享进程组
         */
        public synchronized boolean isSharedGroup(String... targetProcesses) {
            // The varargs form applies the same two-name minimum and then defers to the list form.
            // That call re-enters this monitor, which Java allows because the lock is reentrant.
            if (targetProcesses == null || targetProcesses.length < 2) {
                return false;
            }
            return isSharedGroup(Arrays.asList(targetProcesses));

        }

        /**
         * 为目标进程指定共享STUB进程
         */
        public synchronized void putStubProcess(String targetProcess, String stubProcess) {
            // Empty names are dropped without error; otherwise the mapping replaces any earlier
            // stub for the same target.
            if (TextUtils.isEmpty(targetProcess)
                    || TextUtils.isEmpty(stubProcess)) {
                return;
            }
            stubProcesses.put(targetProcess, stubProcess);
        }

        /**
         * 添加共享组
         */
        public synchronized void addShareGroup(List<String> targetProcesses) {
            // The caller's list is stored as given, so adding the same group twice leaves two
            // equal entries; isSharedGroup stops at the first match, so duplicates do not change
            // its answer.
            if (targetProcesses == null || targetProcesses.size() < 2) {
                return;
            }
            this.shareGroups.add(targetProcesses);
        }

    }

    /**
     * Binder implementation of IPluginActivityManager. Every method that touches busyProcesses or
     * spareProcesses is synchronized on this object, so concurrent IPC calls from several plugin
     * processes see consistent moves between the two maps.
     */
    private class PluginAMBinder extends IPluginActivityManager.Stub {

        /**
         * Holds the name and pid that a client process had when applicationCreated linked it, so
         * the death callback can find that process's busy record again.
         */
        private final class ProcessDeathRecipient implements IBinder.DeathRecipient {
            private String processName;
            private int pid;

            public ProcessDeathRecipient(IApplicationThread thread, String processName, int
                    pid) {
                this.processName = processName;
                this.pid = pid;
            }

            @Override
            public void binderDied() {
                // This block holds the binder's monitor while it moves records between
                // the two maps.
                synchronized (PluginAMBinder.this) {
                    Iterator<Map.Entry<String, ProcessRecord>> iterator =
                            busyProcesses.entrySet().iterator();
                    int runningActivities = 0;

                    while (iterator.hasNext()) {
                        Map.Entry<String, ProcessRecord> next = iterator.next();
                        ProcessRecord processRecord = next.getValue();
                        // A record matches on pid or on name, so a record whose pid has since been
                        // replaced is still freed when its name matches. A matching record is
                        // reset and moved back to spare under the same key.
                        if (processRecord.pid == this.pid || TextUtils.equals(processRecord.processName, this.processName)) {
                            MiraLogger.warn("mira/pam", "PluginAMBinder"
                                    + "process has died, pid = " + this.pid);
                            processRecord.reset();
                            iterator.remove();
                            spareProcesses.put(next.getKey(), processRecord);
                        } else {
                            // Only records that survive this sweep add to the count, and
                            // persistent ones are counted here too.
                            runningActivities += processRecord.runningActivities.size();
                        }
                    }

                    // Below Android Q, when no surviving busy process has an activity left, the
                    // keep-alive started by activityCreated is stopped.
                    if (runningActivities == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        KeepAlive.stopKeepAlive();
                    }
                }
            }
        }

        /**
         * A plugin process reports it has started. The process is matched first against a busy
         * record that already lists this package under the same stub name. Failing that, the spare
         * record of that name is claimed and moved to busy. If neither map holds the name, nothing
         * is recorded.
         */
        @Override
        public synchronized void applicationCreated(ApplicationInfo applicationInfo,
                                    String stubProcessName, int newPid, IApplicationThread
                                            applicationThreadProxy) {
            MiraLogger.debug("mira/pam", "PluginAMBinder applicationCreated, pid = " + newPid + ", " + applicationInfo.packageName);
            // Without this wait, a process that started before the scan finished would find
            // spareProcesses still empty and never be recorded.
            awaitReady();
            // 尝试遍历已有样本
            for (ProcessRecord processRecord : busyProcesses.values()) {
                // Both the package and the stub process name must match, so a second plugin
                // package landing in an already busy stub process is not matched in this loop.
                if (processRecord.packageNames.contains(applicationInfo.packageName)
                        && TextUtils.equals(stubProcessName, processRecord.processName)) {
                    processRecord.pid = newPid;
                    // A death link is made only for another process with a live proxy and only
                    // once per record, so repeated start reports do not stack recipients. The
                    // host's own pid is skipped because its death cannot be observed from inside
                    // itself.
                    if (applicationThreadProxy != null && newPid != android.os.Process.myPid()
                            && processRecord.deathRecipient == null) {
                        try {
                            ProcessDeathRecipient deathRecipient = new
                                    ProcessDeathRecipient
                                    (applicationThreadProxy, stubProcessName, newPid);
                            applicationThreadProxy.asBinder().linkToDeath(deathRecipient, 0);
                            processRecord.deathRecipient = deathRecipient;
                            MiraLogger.info("mira/pam", "PluginAMBinder " +
                                    "applicationCreated, linkToDeath from busyProcess, pid = " + newPid + ", " + applicationInfo.packageName);
                        } catch (RemoteException e) {
                            MiraLogger.error("mira/pam", "PluginAMBinder "
                                    + "applicationCreated linkToDeath failed, " + "processRecord = "
                                    + processRecord, e);
                        }
                    }
                    return;
                }
            }

            // This claims a spare stub process that a plugin started without going through
            // selectStub*, so later lookups by name find it busy.
            ProcessRecord processRecord = spareProcesses.get(stubProcessName);
            if (processRecord != null) {
                processRecord.pid = newPid;
                spareProcesses.remove(stubProcessName);
                busyProcesses.put(processRecord.processName, processRecord);

                if (applicationThreadProxy != null && newPid != android.os.Process.myPid() && processRecord.deathRecipient == null) {
                    try {
                        ProcessDeathRecipient deathRecipient = new ProcessDeathRecipient(applicationThreadProxy, stubProcessName, newPid);
                        applicationThreadProxy.asBinder().linkToDeath(deathRecipient, 0);
                        processRecord.deathRecipient = deathRecipient;
                        MiraLogger.info("mira/pam", "PluginAMBinder applicationCreated, linkToDeath from stubProcess, pid = " + newPid + ", " + applicationInfo.packageName);
                    } catch (RemoteException e) {
                        MiraLogger.error("mira/pam", "PluginAMBinder applicationCreated from mSpareProcesses linkToDeath failed, processRecord = " + processRecord, e);
                    }
                }
            }
        }

        /**
         * The stub record is looked up by the stub info's processName; a receiver in a process
         * that is no longer busy is ignored, and scheduleGc then checks whether the process can be
         * reclaimed.
         */
        @Override
        public synchronized void receiverFinished(ActivityInfo activityInfo, ActivityInfo
                originalInfo) {
            MiraLogger.debug("mira/pam", "PluginAMBinder receiverFinished, " +
                    originalInfo + " <<< " + activityInfo);
            ProcessRecord processRecord = busyProcesses.get
                    (activityInfo.processName);
            if (processRecord != null) {
                processRecord.removeReceiver(activityInfo, originalInfo);
            }
            scheduleGc();
        }

        /**
         * The record's activity entry is dropped, then the running activities of every
         * non-persistent busy process are summed to decide whether the keep-alive is still needed.
         */
        @Override
        public synchronized void activityDestroy(ActivityInfo activityInfo,
                                    ActivityInfo originalInfo) {
            MiraLogger.debug("mira/pam", "PluginAMBinder activityDestroy, " + originalInfo + " <<< " + activityInfo);
            ProcessRecord processRecord = busyProcesses.get(activityInfo.processName);
            if (processRecord != null) {
                processRecord.removeActivity(activityInfo, originalInfo);
            }
            int runningActivities = 0;
            // Persistent records are left out, so activities in a persistent stub process alone do
            // not keep the keep-alive running.
            for (ProcessRecord pr : busyProcesses.values()) {
                if (!pr.persistent) {
                    runningActivities += pr.runningActivities.size();
                }
            }
            if (runningActivities == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                KeepAlive.stopKeepAlive();
            }
            scheduleGc();

        }

        /**
         * Mirrors activityDestroy for services, without the keep-alive check; scheduleGc may then
         * stop now-empty stub services and queue a delayed kill.
         */
        @Override
        public synchronized void serviceDestroy(ServiceInfo serviceInfo,
                                    ServiceInfo originalInfo) {
            MiraLogger.debug("mira/pam", "PluginAMBinder serviceDestroy, " + originalInfo + " <<< " + serviceInfo);
            ProcessRecord processRecord = busyProcesses.get(serviceInfo.processName);
            if (processRecord != null) {
                processRecord.removeService(serviceInfo, originalInfo);
            }
            scheduleGc();
        }

        /**
         * Picks a stub activity for a plugin activity. The stub process name comes from the share
         * registry, or else from the target's own processName. Then up to four steps are tried in
         * order, and the first that applies decides the answer. Null means no stub could be found.
         */
        @Override
        public synchronized ActivityInfo selectStubActivity(ActivityInfo
                                                    targetInfo) {
            // The order matters: wait for the scan, let scheduleGc queue kills for idle processes,
            // then move busy records of vanished processes back to spare so the steps below see
            // current state.
            awaitReady();
            scheduleGc();
            ensureStubAlive();
            // 首先查共享进程
            String processName = processShares.getStubProcess(targetInfo.processName);
            // 如果共享进程为空，则查自分配的stub进程
            if (TextUtils.isEmpty(processName)) {
                processName = targetInfo.processName;
            }
            if (!TextUtils.isEmpty(processName)) {
                // Step one reuses a slot in the already busy process of that name. Removing the
                // message with the same pid-based what cancels a kill that scheduleGc queued for
                // it, since the process is about to host a new activity.
                ProcessRecord processRecord = busyProcesses.get(processName);
                if (processRecord != null) {
                    // 首先在已有的样本中查找复用
                    ActivityInfo candidateInfo = processRecord.selectStubActivity(targetInfo);
                    if (candidateInfo != null) {
                        // 取消计划任务
                        gcHandler.removeMessages(processRecord.pid | 0x1000000);
                        MiraLogger.debug("mira/pam", "PluginAMBinder selectStubActivity from mBusyProcesses, " + targetInfo
                                + " <<< " + candidateInfo);
                        return candidateInfo;
                    }
                }
                // Step two claims the spare record of that name. It moves to busy even when its
                // selectStubActivity returned null, and the null is passed to the caller.
                ProcessRecord emptyProcessRecord = spareProcesses.get(processName);
                if (emptyProcessRecord != null) {
                    // 在空闲进程中选择
                    ActivityInfo candidateInfo =
                            emptyProcessRecord.selectStubActivity(targetInfo);
                    // 确保已有STUB已经被杀死（这里限定是从自身分配的进程中进行清理，共享进程不可能是空闲进程）
                    ensureStubDied(emptyProcessRecord);
                    // Any leftover process with this stub name is killed before the record is
                    // marked busy, so the new component starts in a fresh process rather than a
                    // stale one.
                    spareProcesses.remove(emptyProcessRecord.processName);
                    busyProcesses.put(emptyProcessRecord.processName, emptyProcessRecord);
                    MiraLogger.debug("mira/pam", "PluginAMBinder selectStubActivity from mSpareProcesses, " + targetInfo
                                    + " <<< " + candidateInfo);
                    return candidateInfo;
                }
            }
            // 然后从所有进程中尝试查找复用
            for (ProcessRecord processRecord : busyProcesses.values()) {
                // Step three scans every busy record in name order. canRunHere is given the target
                // and the share registry, and a record whose selection is null is skipped rather
                // than ending the search.
                if (processRecord.canRunHere(targetInfo, processShares)) {
                    ActivityInfo candidateInfo = processRecord.selectStubActivity(targetInfo);
                    if (candidateInfo != null) {
                        // 取消计划任务
                        gcHandler.removeMessages(processRecord.pid | 0x1000000);
                        MiraLogger.debug("mira/pam", "PluginAMBinder selectStubActivity from mBusyProcesses canRunHere, " + targetInfo
                                + " <<< " + candidateInfo);
                        return candidateInfo;
                    }
                }
            }
            // Step four takes the first spare record, in process-name order, that canRunHere
            // accepts. iterator.remove keeps the TreeMap consistent while the record moves to
            // busy, and that record is used even if its own selection comes back null.
            Iterator<Map.Entry<String, ProcessRecord>> iterator = spareProcesses.entrySet().iterator();
            while (iterator.hasNext()) {
                ProcessRecord emptyProcessRecord = iterator.next().getValue();
                if (emptyProcessRecord.canRunHere(targetInfo, processShares)) {
                    ActivityInfo candidateInfo = emptyProcessRecord.selectStubActivity(targetInfo);
                    // 确保已有STUB已经被杀死
                    ensureStubDied(emptyProcessRecord);
                    iterator.remove();
                    busyProcesses.put(emptyProcessRecord.processName, emptyProcessRecord);
                    MiraLogger.debug("mira/pam", "PluginAMBinder selectStubActivity from mSpareProcesses to mBusyProcesses, " + targetInfo
                                    + " <<< " + candidateInfo);
                    return candidateInfo;
                }
            }
            MiraLogger.debug("mira/pam", "PluginAMBinder selectStubActivity null, " + targetInfo);
            // Null is reached only when no busy record yields a stub and no spare record accepts
            // the target.
            return null;
        }

        /**
         * Records the stub service chosen for a plugin service, in the busy record named by
         * targetInfo.processName, unless that stub is already listed there, so a repeated create
         * report adds no duplicate.
         */
        @Override
        public synchronized void serviceCreated(ServiceInfo targetInfo,
                                    ServiceInfo selectedInfo) {
            MiraLogger.debug("mira/pam", "PluginAMBinder serviceCreated, " + selectedInfo + " <<< " + targetInfo);
            ProcessRecord processRecord = busyProcesses.get(targetInfo.processName);
            if (processRecord != null && !processRecord.containsService(selectedInfo)) {
                processRecord.addService(targetInfo, selectedInfo);
            }
        }

        /**
         * Same four steps as selectStubActivity, applied to services through
         * ProcessRecord.selectStubService.
         */
        @Override
        public synchronized ServiceInfo selectStubService(
                ServiceInfo targetInfo) {
            awaitReady();
            scheduleGc();
            ensureStubAlive();
            String processName = processShares.getStubProcess(targetInfo.processName);
            if (TextUtils.isEmpty(processName)) {
                processName = targetInfo.processName;
            }
            // One variable serves all steps; each branch returns as soon as it commits to a
            // record.
            ServiceInfo candidateInfo = null;
            if (!TextUtils.isEmpty(processName)) {
                ProcessRecord processRecord = busyProcesses.get(processName);
                if (processRecord != null) {
                    candidateInfo = processRecord.selectStubService(targetInfo);
                    if (candidateInfo != null) {
                        gcHandler.removeMessages(processRecord.pid | 0x1000000);
                        MiraLogger.debug("mira/pam", "PluginAMBinder " +
                                "selectStubService from mBusyProcesses, " + targetInfo
                                + " <<< " + candidateInfo);
                        return candidateInfo;
                    }
                }
                ProcessRecord emptyProcessRecord = spareProcesses.get(processName);
                if (emptyProcessRecord != null) {
                    // As with activities, the named spare record is claimed even if it has no
                    // suitable stub service, and the caller then receives null.
                    candidateInfo = emptyProcessRecord.selectStubService(targetInfo);
                    ensureStubDied(emptyProcessRecord);
                    spareProcesses.remove(emptyProcessRecord.processName);
                    busyProcesses.put(emptyProcessRecord.processName, emptyProcessRecord);
                    MiraLogger.debug("mira/pam", "PluginAMBinder selectStubService from mSpareProcesses, " + targetInfo
                                    + " <<< " + candidateInfo);
                    return candidateInfo;
                }
            }
            // A busy record that cannot run the target, or has no free stub service, is passed
            // over and the scan continues.
            for (ProcessRecord processRecord : busyProcesses.values()) {
                if (processRecord.canRunHere(targetInfo, processShares)) {
                    candidateInfo = processRecord.selectStubService(targetInfo);
                    if (candidateInfo != null) {
                        // 取消计划任务
                        gcHandler.removeMessages(processRecord.pid | 0x1000000);
                        MiraLogger.debug("mira/pam", "PluginAMBinder selectStubService from mBusyProcesses canRunHere, " + targetInfo
                                + " <<< " + candidateInfo);
                        return candidateInfo;
                    }
                }
            }
            // The spare scan runs only after every busy record has been tried, so a stub process
            // already running is reused before a new one is started.
            Iterator<Map.Entry<String, ProcessRecord>> iterator = spareProcesses.entrySet().iterator();
            while (iterator.hasNext()) {
                ProcessRecord emptyProcessRecord = iterator.next().getValue();
                if (emptyProcessRecord.canRunHere(targetInfo, processShares)) {
                    candidateInfo = emptyProcessRecord.selectStubService(targetInfo);
                    ensureStubDied(emptyProcessRecord);
                    iterator.remove();
                    busyProcesses.put(emptyProcessRecord.processName, emptyProcessRecord);
                    MiraLogger.debug("mira/pam", "PluginAMBinder selectStubService from mSpareProcesses to mBusyProcesses, " + targetInfo
                                    + " <<< " + candidateInfo);
                    return candidateInfo;
                }
            }
            MiraLogger.debug("mira/pam", "PluginAMBinder selectStubService null, " + targetInfo);
            return null;
        }

        /**
         * Same four steps for broadcast receivers, whose stubs are described by ActivityInfo and
         * chosen through ProcessRecord.selectStubReceiver.
         */
        @Override
        public synchronized ActivityInfo selectStubReceiver(ActivityInfo targetInfo) {
            awaitReady();
            scheduleGc();
            ensureStubAlive();
            // 首先查共享进程
            String processName = processShares.getStubProcess(targetInfo.processName);
            // 如果共享进程为空，则查自分配的stub进程
            if (TextUtils.isEmpty(processName)) {
                processName = targetInfo.processName;
            }
            if (!TextUtils.isEmpty(processName)) {
                ProcessRecord processRecord = busyProcesses.get(processName);
                if (processRecord != null) {
                    ActivityInfo candidateInfo = processRecord.selectStubReceiver(targetInfo);
                    if (candidateInfo != null) {
                        // 取消计划任务
                        gcHandler.removeMessages(processRecord.pid | 0x1000000);
                        MiraLogger.debug("mira/pam", "PluginAMBinder selectStubReceiver from mBusyStubProcesses, " + targetInfo
                                + " <<< " + candidateInfo);
                        return candidateInfo;
                    }
                }
                ProcessRecord emptyProcessRecord = spareProcesses.get(processName);
                if (emptyProcessRecord != null) {
                    ActivityInfo candidateInfo = emptyProcessRecord.selectStubReceiver(targetInfo);
                    ensureStubDied(emptyProcessRecord);
                    spareProcesses.remove(emptyProcessRecord.processName);
                    busyProcesses.put(emptyProcessRecord.processName, emptyProcessRecord);
                    MiraLogger.debug("mira/pam", "PluginAMBinder selectStubReceiver from mSpareProcesses, " + targetInfo
                                    + " <<< " + candidateInfo);
                    return candidateInfo;
                }
            }
            for (ProcessRecord processRecord : busyProcesses.values()) {
                if (processRecord.canRunHere(targetInfo, processShares)) {
                    ActivityInfo candidateInfo = processRecord.selectStubReceiver(targetInfo);
                    if (candidateInfo != null) {
                        // 取消计划任务
                        gcHandler.removeMessages(processRecord.pid | 0x1000000);
                        MiraLogger.debug("mira/pam", "PluginAMBinder selectStubReceiver from mBusyProcesses canRunHere, " + targetInfo
                                + " <<< " + candidateInfo);
                        return candidateInfo;
                    }
                }
            }
            Iterator<Map.Entry<String, ProcessRecord>> iterator = spareProcesses.entrySet().iterator();
            while (iterator.hasNext()) {
                ProcessRecord emptyProcessRecord = iterator.next().getValue();
                if (emptyProcessRecord.canRunHere(targetInfo, processShares)) {
                    ActivityInfo candidateInfo = emptyProcessRecord.selectStubReceiver(targetInfo);
                    ensureStubDied(emptyProcessRecord);
                    iterator.remove();
                    busyProcesses.put(emptyProcessRecord.processName, emptyProcessRecord);
                    MiraLogger.debug("mira/pam", "PluginAMBinder selectStubReceiver from mSpareProcesses to mBusyProcesses, " + targetInfo
                                    + " <<< " + candidateInfo);
                    return candidateInfo;
                }
            }
            MiraLogger.debug("mira/pam", "PluginAMBinder selectStubReceiver null, " + targetInfo);
            return null;
        }

        /**
         * The stub activity is recorded in the busy record named by targetInfo.processName, unless
         * it is already there. A record still in spare is ignored, so selection must have moved it
         * to busy first.
         */
        @Override
        public synchronized void activityCreated(ActivityInfo targetInfo,
                                    ActivityInfo selectedInfo) {
            MiraLogger.debug("mira/pam", "PluginAMBinder activityCreated, "
                    + selectedInfo + " <<< " + targetInfo);
            ProcessRecord processRecord = busyProcesses.get(targetInfo.processName);
            if (processRecord != null && !processRecord.containsActivity(selectedInfo)) {
                processRecord.addActivity(targetInfo, selectedInfo);
            }
            // Below Android Q, an activity in a non-persistent stub process starts the keep-alive;
            // activityDestroy and the death paths stop it again.
            if (processRecord != null && !processRecord.persistent && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                KeepAlive.startKeepAlive();
            }
        }

        /**
         * Answers by class name, checking busy records and then spare ones. It does not call
         * awaitReady, so before the scan completes both maps may be empty and the answer false.
         */
        @Override
        public synchronized boolean isStubProvider(ProviderInfo targetInfo) {
            for (ProcessRecord processRecord : busyProcesses.values()) {
                ProviderInfo selectedInfo = processRecord.stubProviders.get(targetInfo.name);
                if (selectedInfo != null) {
                    MiraLogger.debug("mira/pam", "PluginAMBinder isStubProvider, " + targetInfo.name + "=true");
                    return true;
                }
            }
            for (ProcessRecord processRecord : spareProcesses.values()) {
                ProviderInfo selectedInfo = processRecord.stubProviders.get(targetInfo.name);
                if (selectedInfo != null) {
                    MiraLogger.debug("mira/pam", "PluginAMBinder isStubProvider, " + targetInfo.name + "=true");
                    return true;
                }
            }
            MiraLogger.debug("mira/pam", "PluginAMBinder isStubProvider, " + targetInfo.name + "=false");
            return false;
        }

        /**
         * Same name lookup as isStubProvider, over each record's stubReceivers map.
         */
        @Override
        public synchronized boolean isStubReceiver(ActivityInfo
                                  targetInfo) {
            for (ProcessRecord processRecord : busyProcesses.values()) {
                ActivityInfo selectedInfo = processRecord.stubReceivers.get(targetInfo.name);
                if (selectedInfo != null) {
                    MiraLogger.debug("mira/pam", "PluginAMBinder isStubReceiver, " + targetInfo.name + "=true");
                    return true;
                }
            }
            for (ProcessRecord processRecord : spareProcesses.values()) {
                ActivityInfo selectedInfo = processRecord.stubReceivers.get(targetInfo.name);
                if (selectedInfo != null) {
                    MiraLogger.debug("mira/pam", "PluginAMBinder isStubReceiver, " + targetInfo.name + "=true");
                    return true;
                }
            }
            MiraLogger.debug("mira/pam", "PluginAMBinder isStubReceiver, " + targetInfo.name + "=false");
            return false;
        }

        /**
         * Same name lookup over each record's stubServices map.
         */
        @Override
        public synchronized boolean isStubService(
                ServiceInfo targetInfo) {
            for (ProcessRecord processRecord : busyProcesses.values()) {
                ServiceInfo selectedInfo = processRecord.stubServices.get(targetInfo.name);
                if (selectedInfo != null) {
                    MiraLogger.debug("mira/pam", "PluginAMBinder isStubService, " + targetInfo.name + "=true");
                    return true;
                }
            }
            for (ProcessRecord processRecord : spareProcesses.values()) {
                ServiceInfo selectedInfo = processRecord.stubServices.get(targetInfo.name);
                if (selectedInfo != null) {
                    MiraLogger.debug("mira/pam", "PluginAMBinder isStubService, " + targetInfo.name + "=true");
                    return true;
                }
            }
            MiraLogger.debug("mira/pam", "PluginAMBinder isStubService, " + targetInfo.name + "=false");
            return false;
        }

        /**
         * Same name lookup over each record's stubActivities map.
         */
        @Override
        public synchronized boolean isStubActivity(ActivityInfo
                                               targetInfo) {
            for (ProcessRecord processRecord : busyProcesses.values()) {
                ActivityInfo selectedInfo = processRecord.stubActivities.get(targetInfo.name);
                if (selectedInfo != null) {
                    MiraLogger.debug("mira/pam", "PluginAMBinder isStubActivity, " + targetInfo.name + "=true");
                    return true;
                }
            }
            for (ProcessRecord processRecord : spareProcesses.values()) {
                ActivityInfo selectedInfo = processRecord.stubActivities.get(targetInfo.name);
                if (selectedInfo != null) {
                    MiraLogger.debug("mira/pam", "PluginAMBinder isStubActivity, " + targetInfo.name + "=true");
                    return true;
                }
            }
            MiraLogger.debug("mira/pam", "PluginAMBinder isStubActivity, " + targetInfo.name + "=false");
            return false;
        }

        /**
         * Returns the first ServiceInfo listed under this name in the busy record for
         * targetInfo.processName. An absent record, an absent key or an empty list all give null.
         */
        @Override
        public synchronized ServiceInfo getTargetService(ServiceInfo targetInfo) {
            ProcessRecord processRecord = busyProcesses.get(targetInfo.processName);
            if (processRecord != null && processRecord.runningServices.containsKey(targetInfo.name)) {
                List<ServiceInfo> runningServices =
                        processRecord.runningServices.get(targetInfo.name);
                if (runningServices != null && runningServices.size() > 0) {
                    MiraLogger.info("mira/pam", "PluginAMBinder getTargetService, " + targetInfo + " >>> " + runningServices.get(0));
                    return runningServices.get(0);
                }
            }
            MiraLogger.info("mira/pam", "PluginAMBinder getTargetService, " + targetInfo + " >>> null");
            return null;
        }

        /**
         * Not synchronized on the binder: the registry has its own monitor, so this call does not
         * block behind stub selection.
         */
        @Override
        public void shareStubProcess(List<String> processNames) {
            MiraLogger.debug("mira/pam", "PluginAMBinder shareStubProcess");
            processShares.addShareGroup(processNames);
        }

        /**
         * Also relies on the registry's monitor only; the mapping takes effect on the next
         * selectStub* call for that target.
         */
        @Override
        public void runInStubProcess(String targetProcess, String stubProcess) {
            processShares.putStubProcess(targetProcess, stubProcess);
            MiraLogger.debug("mira/pam", "PluginAMBinder runInStubProcess, targetProcess = " + targetProcess + ", stubProcess = " + stubProcess);
        }

        /**
         * Only logs; no record changes when an existing activity receives a new intent.
         */
        @Override
        public synchronized void activityOnNewIntent(ActivityInfo targetInfo,
                                    ActivityInfo selectedInfo, Intent intent) {
            MiraLogger.debug("mira/pam", "PluginAMBinder activityOnNewIntent, " + selectedInfo.name);
        }

        /**
         * Stub providers follow the same four steps as the other select methods, using
         * ProcessRecord.selectStubProvider at each step.
         */
        @Override
        public synchronized ProviderInfo selectStubProvider(ProviderInfo targetInfo) {
            awaitReady();
            scheduleGc();
            ensureStubAlive();
            // step1: 首先查共享进程
            String processName = processShares.getStubProcess(targetInfo.processName);

            // step2：如果共享进程为空，则查自分配的stub进程
            if (TextUtils.isEmpty(processName)) {
                processName = targetInfo.processName;
            }
            // step3：从运行中的插件进程里面找可以复用的代坑节点
            if (!TextUtils.isEmpty(processName)) {
                // 子策略1，在运行中的进程里面寻找代坑，此时如果能力满足，不会杀任何进程
                ProcessRecord processRecord = busyProcesses.get(processName);
                if (processRecord != null) {
                    // 首先在已有的样本中查找复用
                    ProviderInfo candidateInfo = processRecord.selectStubProvider(targetInfo);
                    if (candidateInfo != null) {
                        // 取消计划任务
                        gcHandler.removeMessages(processRecord.pid | 0x1000000);
                        MiraLogger.debug("mira/pam", "PluginAMBinder selectStubProvider from mBusyProcesses, " + targetInfo
                                + " <<< " + candidateInfo);
                        return candidateInfo;
                    }
                }

                // 子策略2，在空闲进程里面找一个代坑
                ProcessRecord emptyProcessRecord = spareProcesses.get(processName);
                if (emptyProcessRecord != null) {
                    // 在空闲进程中选择
                    ProviderInfo candidateInfo =
                            emptyProcessRecord.selectStubProvider(targetInfo);
                    // 确保已有STUB已经被杀死（这里限定是从自身分配的进程中进行清理，共享进程不可能是空闲进程）
                    ensureStubDied(emptyProcessRecord);
                    spareProcesses.remove(emptyProcessRecord.processName);
                    busyProcesses.put(emptyProcessRecord.processName, emptyProcessRecord);
                    MiraLogger.debug("mira/pam", "PluginAMBinder selectStubProvider from mSpareProcesses, " + targetInfo
                                    + " <<< " + candidateInfo);
                    return candidateInfo;
                }
            }
            // step4：如果上述步骤没有找到代坑节点，在所有的运行中的进程里面寻找代坑
            for (ProcessRecord processRecord : busyProcesses.values()) {
                if (processRecord.canRunHere(targetInfo, processShares)) {
                    ProviderInfo candidateInfo = processRecord.selectStubProvider(targetInfo);
                    if (candidateInfo != null) {
                        // 取消计划任务
                        gcHandler.removeMessages(processRecord.pid | 0x1000000);
                        MiraLogger.debug("mira/pam", "PluginAMBinder selectStubProvider from mBusyProcesses canRunHere, " + targetInfo
                                + " <<< " + candidateInfo);
                        return candidateInfo;
                    }
                }
            }
            // step5：如果上述步骤还没有合适的代坑节点，从空闲进程里面去找代坑
            Iterator<Map.Entry<String, ProcessRecord>> iterator = spareProcesses.entrySet().iterator();
            while (iterator.hasNext()) {
                ProcessRecord emptyProcessRecord = iterator.next().getValue();
                if (emptyProcessRecord.canRunHere(targetInfo, processShares)) {
                    ProviderInfo candidateInfo = emptyProcessRecord.selectStubProvider(targetInfo);
                    // 确保已有STUB已经被杀死
                    ensureStubDied(emptyProcessRecord);
                    iterator.remove();
                    busyProcesses.put(emptyProcessRecord.processName, emptyProcessRecord);
                    MiraLogger.debug("mira/pam", "PluginAMBinder selectStubProvider from mSpareProcesses to mBusyProcesses, " + targetInfo
                                    + " <<< " + candidateInfo);
                    return candidateInfo;
                }
            }
            // step6：以上步骤都没有找到合适的可用的代坑
            MiraLogger.debug("mira/pam", "PluginAMBinder selectStubProvider null, " + targetInfo);
            return null;
        }

        /**
         * Reconciles busyProcesses with the processes the system reports as running. It returns
         * early when nothing is busy or no ActivityManager is available. Every busy record whose
         * name is missing from the running list is reset and returned to spare.
         */
        private void ensureStubAlive() {
            MiraLogger.debug("mira/pam", "PluginAMBinder ensureStubProcessAlive");
            if (busyProcesses.isEmpty()) {
                return;
            }
            ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return;
            }
            // A set of names gives a constant-time check for each busy record instead of a rescan
            // of the process list.
            Set<String> runningAppProcess = new HashSet<>();
            for (ActivityManager.RunningAppProcessInfo proc : am.getRunningAppProcesses()) {
                runningAppProcess.add(proc.processName);
            }
            Iterator<Map.Entry<String, ProcessRecord>> iterator =
                    busyProcesses.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ProcessRecord> next = iterator.next();
                // 如果在当前系统中，busyProcesses中存在的record其实已经不存在，则我们需要进行清理
                if (!runningAppProcess.contains(next.getKey())) {
                    // Removal goes through the iterator, so the TreeMap is changed safely while it
                    // is being iterated.
                    final ProcessRecord processRecord = next.getValue();
                    processRecord.reset();
                    iterator.remove();
                    spareProcesses.put(next.getKey(), processRecord);

                    // Below Android Q, the keep-alive is stopped once the last busy record has
                    // been returned to spare.
                    if (busyProcesses.size() == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        KeepAlive.stopKeepAlive();
                    }
                }
            }
        }

        /**
         * Kills every running process that bears the record's stub process name, so a record
         * leaving spare does not inherit a stale process. Persistent records are never killed
         * here.
         */
        private void ensureStubDied(ProcessRecord processRecord) {
            MiraLogger.debug("mira/pam", "PluginAMBinder ensureStubProcessDied");
            ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return;
            }
            // Persistent stub processes keep running, so the record is handed out with its
            // existing process.
            if (processRecord.persistent) return;
            for (ActivityManager.RunningAppProcessInfo proc : am.getRunningAppProcesses()) {
                // 遇到与该stub进程同名的进程，需要杀死
                if (TextUtils.equals(proc.processName, processRecord.processName)) {
                    try {
                        // No kill is attempted when Build.BRAND, lower-cased, equals the single
                        // excluded value; the same check guards the delayed kill in gcHandler.
                        if (!"oppo".equals(Build.BRAND.toLowerCase())) {
                            android.os.Process.killProcess(proc.pid);
                            // The 50 ms pause after each kill gives the process time to exit
                            // before the caller hands out its stub; any exception, interruption
                            // included, is swallowed.
                            Thread.sleep(50);
                        }

                    } catch (Exception e) {
                    }
                }
            }
        }

        /**
         * Finds busy stub processes of this app that the system rates as low importance and passes
         * each to doGc.
         */
        private void scheduleGc() {
            MiraLogger.debug("mira/pam", "PluginAMBinder scheduleGc");
            ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return;
            }
            // A copy: the list below is filtered in place, and the returned one may be read-only.
            List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<>(am.getRunningAppProcesses());
            Iterator<ActivityManager.RunningAppProcessInfo> pri = procs.iterator();
            // 去掉无关进程，与当前包名无关，与当前busyProcesses无关的进程
            while (pri.hasNext()) {
                ActivityManager.RunningAppProcessInfo proc = pri.next();
                Set<String> busyProcessNames = busyProcesses.keySet();
                // A process is kept only when it has this app's uid and its name is a busy key,
                // and it is not the process running this code. So another app's process that
                // shares a stub name is never touched.
                if (!(proc.uid == android.os.Process.myUid() && busyProcessNames.contains(proc.processName)) || proc.pid == android.os.Process.myPid()) {
                    pri.remove();
                }
            }
            // 只GC 服务、后台、空以及已退出的进程
            for (ActivityManager.RunningAppProcessInfo proc : procs) {
                // Foreground and visible processes fall through the switch untouched; only the
                // four low-importance levels listed are handed to doGc.
                switch (proc.importance) {
                    case ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE:
                    case ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY:
                    case ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED:
                    case ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE:
                        doGc(proc);
                        break;
                }
            }
        }


        /**
         * Stops stub services that no longer host any plugin service, then queues a kill for the
         * process if its record has nothing running at all.
         */
        private void doGc(ActivityManager.RunningAppProcessInfo proc) {
            MiraLogger.debug("mira/pam", "PluginAMBinder doGc");
            final ProcessRecord processRecord = busyProcesses.get(proc.processName);
            if (processRecord != null) {
                // The entries are copied into a HashSet, so iterator.remove below shrinks only the
                // copy and leaves the record's runningServices unchanged.
                final HashSet<Map.Entry<String, ArrayList<ServiceInfo>>> serviceEntries = new HashSet<>(processRecord.runningServices.entrySet());

                for (Iterator<Map.Entry<String, ArrayList<ServiceInfo>>> iterator = serviceEntries.iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, ArrayList<ServiceInfo>> entry = iterator.next();
                    // An empty list means the stub service hosts no plugin service, so the
                    // matching stub service is stopped by its class name.
                    if (entry != null && entry.getValue().size() == 0) {
                        iterator.remove();

                        for (ServiceInfo stubService : processRecord.stubServices.values()) {
                            if (TextUtils.equals(stubService.name, entry.getKey())) {
                                Intent intent = new Intent();
                                intent.setClassName(stubService.packageName, stubService.name);
                                getContext().stopService(intent);
                            }
                        }
                    }
                }

                // All four running collections must be empty; one live activity, service, receiver
                // or provider keeps the process alive.
                if (processRecord.runningActivities.size() == 0
                        && processRecord.runningServices.size() == 0
                        && processRecord.runningReceivers.size() == 0 && processRecord.runningProviders.size() == 0) {
                    Message message = Message.obtain();
                    // The recorded pid is used unless it is 0, in which case the system's pid is
                    // used. Bit 24 is set as a tag: pid 12345 (0x3039) becomes what 0x1003039.
                    // After 30 seconds gcHandler kills the process unless a later selection
                    // removes the same what first.
                    message.what = (processRecord.pid == 0 ?
                            proc.pid : processRecord.pid) | 0x1000000;
                    gcHandler.sendMessageDelayed(message, 30 * 1000);
                }
            }
        }
    }

    /**
     * Shared by the binder's select methods and by canRunHere; it has its own monitor, separate
     * from the binder's.
     */
    final ProcessShareRegistry processShares = new ProcessShareRegistry();

    /**
     * Set once the scan is done, whether or not it succeeded; awaitReady reads it to decide
     * whether to wait.
     */
    AtomicBoolean ready = new AtomicBoolean(false);

    /**
     * Builds the spare records from the manifest. Activities, services and providers are resolved
     * for this package and grouped into ProcessRecords by processName. It runs on the thread pool
     * and writes spareProcesses without the binder's monitor; callers see its results only after
     * awaitReady returns.
     */
    private void scanStubComponents() {
        try {
            // The action and category mark stub components, and setPackage limits resolution to
            // this app's own manifest.
            final Intent mainIntent = new Intent();
            mainIntent.setAction("com.intent.action.ACTION_STUB_PLUGIN");
            mainIntent.addCategory("com.intent.category.PLUGIN_DEFAULT");
            mainIntent.setPackage(getContext().getPackageName());

            // Flags 0 suffices because only the name and processName of each ActivityInfo are
            // used.
            List<ResolveInfo> resolveInfos = getContext().getPackageManager().queryIntentActivities(mainIntent, 0);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    final ActivityInfo stubActivityInfo = resolveInfo.activityInfo;
                    // 过滤掉非该格式的类
                    if (stubActivityInfo.name.matches("\\bcom.bytedance.mira.stub.p[0-9]" +
                            ".Stub\\S+Activity[0-9]*\\b")) {
                        // The first stub seen in a process creates its spare record, and later
                        // stubs with the same processName join that record.
                        ProcessRecord processRecord = spareProcesses.get(stubActivityInfo.processName);
                        if (processRecord == null) {
                            processRecord = new ProcessRecord(stubActivityInfo.processName);
                            spareProcesses.put(stubActivityInfo.processName,
                                    processRecord);
                        }
                        // The first entry for a class name wins, so a component resolved twice is
                        // stored once.
                        if (!processRecord.stubActivities.containsKey(stubActivityInfo.name)) {
                            processRecord.stubActivities.put(stubActivityInfo.name,
                                    stubActivityInfo);
                        }
                    }
                }
            }


            List<ResolveInfo> stubServices = getContext().getPackageManager().queryIntentServices(mainIntent, 0);
            if (stubServices != null && stubServices.size() > 0) {
                for (ResolveInfo resolveInfo : stubServices) {
                    // The service pattern is stricter than the activity one: it accepts one or
                    // more digits after p, and the class must be StubService followed by at least
                    // one digit.
                    final ServiceInfo stubServiceInfo = resolveInfo.serviceInfo;
                    // 过滤掉非该格式的类
                    if (stubServiceInfo.name.matches("\\bcom.bytedance.mira.stub.p[0-9]+.StubService[0-9]+\\b")) {
                        ProcessRecord processRecord =
                                spareProcesses.get(stubServiceInfo.processName);
                        if (processRecord == null) {
                            processRecord = new ProcessRecord(stubServiceInfo.processName);
                            spareProcesses.put(stubServiceInfo.processName,
                                    processRecord);
                        }
                        if (!processRecord.stubServices.containsKey(stubServiceInfo.name)) {
                            processRecord.stubServices.put(stubServiceInfo.name,
                                    stubServiceInfo);
                        }
                    }
                }
            }


            // Providers are not resolved by intent, so they are read from this package's
            // PackageInfo with GET_PROVIDERS.
            ProviderInfo[] providers =
                    getContext().getPackageManager()
                            .getPackageInfo(getContext().getPackageName(), PackageManager.GET_PROVIDERS)
                            .providers;
            if (providers != null && providers.length > 0) {
                // The pattern is built from the package name. For package x.y it reads
                // x.y.stub.[_a-zA-Z0-9]+.STUB_AUTHORITY, so an authority such as
                // x.y.stub.p1.STUB_AUTHORITY matches.
                String authority = getContext().getPackageName() + ".stub.[_a-zA-Z0-9]+.STUB_AUTHORITY";
                for (ProviderInfo providerInfo : providers) {
                    // A provider also counts as a stub when its description resource resolves to
                    // the fixed stub provider class name, even if its authority does not match.
                    if ((providerInfo.authority != null && providerInfo.authority.matches(authority)) ||
                            (providerInfo.descriptionRes != 0 &&
                                    TextUtils.equals(getContext().getString(providerInfo.descriptionRes),
                                            "com.bytedance.mira.stub.StubContentProvider"))
                    ) {
                        ProcessRecord processRecord =
                                spareProcesses.get(providerInfo.processName);
                        if (processRecord == null) {
                            processRecord = new ProcessRecord(providerInfo.processName);
                            spareProcesses.put(providerInfo.processName,
                                    processRecord);
                        }
                        if (!processRecord.stubProviders.containsKey(providerInfo.name)) {
                            processRecord.stubProviders.put(providerInfo.name,
                                    providerInfo);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            MiraLogger.error("mira" +
                    "/init", "PluginActivityManagerProvider init StubProvider failed.", e);
        }
        // ready is set even after a failed lookup, so waiting callers are released and work with
        // whatever was scanned.
        ready.set(true);
        MiraLogger.debug("mira/init", "PluginActivityManagerProvider init, mSpareProcesses : " + spareProcesses.size());
        // Notifying under lock, after ready is set, wakes every caller blocked in awaitReady.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Blocks binder calls until the scan finishes. The fast path reads the atomic flag without
     * locking; most calls after startup return at once.
     */
    private void awaitReady() {
        if (!ready.get()) {
            synchronized (lock) {
                try {
                    // re-check under the lock so a notify between the check and wait is not missed
                    if (!ready.get()) {
                        // A single wait is used with no loop, so a wake-up that is not caused by
                        // notifyAll also lets the caller continue.
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    // On interruption, the error is logged and the call goes on with whatever the
                    // scan has produced so far.
                    MiraLogger.error("mira/pam", "PluginActivityManagerProvider waitFor failed.", e);
                }
            }
        }
    }

    /**
     * Monitor used only for the ready handshake; it is separate from the binder's monitor.
     */
    final Object lock = new Object();


    /**
     * Sets up the shared context, then starts the scan on the thread pool so onCreate returns
     * without waiting. Binder calls that arrive earlier block in awaitReady.
     */
    @Override
    public boolean onCreate() {
        // An existing context in MiraContextHolder is kept, and only a missing one is filled from
        // this provider.
        if (MiraContextHolder.getContext() == null) {
            MiraContextHolder.setContext(getContext());
        }
        // The scan runs off the calling thread because it queries the package manager several
        // times.
        MiraThreadPool.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                scanStubComponents();
            }
        });
        MiraLogger.debug("mira/init", "PluginActivityManagerProvider onCreate");
        return super.onCreate();
    }

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that constructs the
     * provider. Delayed kill messages from doGc are handled there.
     */
    Handler gcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The top byte selects the message kind; 0x01 is the tag doGc sets on bit 24.
            switch (msg.what >>> 24) {
                case 0x01:
                    // Masking clears bit 24 and recovers the pid: 0x1003039 & 0xfeffffff gives
                    // 0x3039, which is pid 12345. A pid of 0 or less is not killed.
                    int pid = msg.what & 0xfeffffff;
                    if (pid > 0) {
                        try {
                            // The same brand check as ensureStubDied skips the kill; any exception
                            // from killProcess is swallowed.
                            if (!"oppo".equals(Build.BRAND.toLowerCase())) {
                                android.os.Process.killProcess(pid);
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
            }

        }
    };
}
