/*
 * Keeps the per-host state of an HTTP DNS layer: a size-bounded cache of resolved records, a
 * separate map of preloaded records, the pending resolve and preload jobs with their futures, and
 * a set of hosts waiting for a batch lookup. DnsController and the resolve jobs drive it through
 * paired add/put and remove calls, and entries stay until the matching remove for the same host
 * key. Records are stamped cached, preloaded or evicted as they enter and leave the maps, and
 * DnsController's alternate-mode flag picks which stamp variant is used. A connectivity receiver
 * flushes both record maps when the network type changes and asks DnsController to preload again.
 * An activity-resume callback triggers an IPv6 reachability check.
 */
package com.bytedance.frameworks.baselib.network.http.ok3.impl.httpdns;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.ok3.impl.httpdns.utils.NetworkTypeUtils;
import com.bytedance.frameworks.baselib.network.http.util.LruCache2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 负责管理HttpDns所有记录和dns解析任务
 */
public class HttpDnsManager {

    private static final String TAG = "a";
    /**
     * Resolved records keyed by host, built with a capacity of 100; every read and write in this
     * class locks on its backing map, and new code touching it should take the same lock.
     */
    private LruCache2<String, DnsRecord> recordCache =  new LruCache2<>(100);

    /**
     * Records fetched ahead of demand, kept apart from recordCache with no size bound here;
     * cleared wholesale on a network type change.
     */
    private ConcurrentMap<String, DnsRecord> preloadedRecords = new ConcurrentHashMap<>();

    /**
     * One pending resolve future per host; a put replaces any earlier future for that host, and
     * the entry stays until removeResolveFuture.
     */
    private ConcurrentMap<String, Future<Void>> resolveFutures = new ConcurrentHashMap<>();

    private ConcurrentMap<String, Future<Void>> preloadFutures = new ConcurrentHashMap<>();

    /**
     * Jobs waiting on each host, held in a sorted concurrent set built without a comparator, so
     * HostResolveJob must be Comparable; a host key is dropped once its set empties.
     */
    private ConcurrentMap<String, ConcurrentSkipListSet<HostResolveJob>> resolveJobs = new ConcurrentHashMap<>();

    private ConcurrentMap<String, ConcurrentSkipListSet<HostResolveJob>> preloadJobs = new ConcurrentHashMap<>();

    /**
     * Hosts gathered for one batch lookup; addBatchHost fires the batch once 10 are present.
     */
    private ConcurrentSkipListSet<String> batchHosts = new ConcurrentSkipListSet<>();

    /**
     * Raised through incrementRequestCount and read by callers via getRequestCount; nothing in
     * this class resets it.
     */
    private AtomicInteger requestCount = new AtomicInteger(0);

    /**
     * Raised by scheduleRemoveMessage and set back to zero by resetRemoveCount or by the delayed
     * handler message.
     */
    private AtomicInteger removeCount = new AtomicInteger(0);

    /**
     * Network type seen at the last connectivity broadcast; -1 until the first non-sticky
     * broadcast and whenever NetworkTypeUtils reports -1, which the receiver treats as no usable
     * network.
     */
    private int lastNetType = -1;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast replayed at registration is skipped, so registering does not flush
            // caches and lastNetType stays -1 until a real broadcast arrives.
            if (isInitialStickyBroadcast()) {
                return;
            }
            final String action = intent.getAction();
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                return;
            }

            int currentNetType = NetworkTypeUtils.getNetworkType(context);
            // A broadcast reporting the same type as last time changes nothing but lastNetType.
            if (currentNetType != lastNetType) {
                Logger.d(TAG, "network changed, clear cache and re-batch-preload preload hosts, current net type is " + currentNetType);
                // Each record is stamped evicted, with the alternate-mode variant when
                // DnsController's flag is set, before the whole cache is cleared inside the same
                // lock.
                synchronized(recordCache.getMap()) {
                    for (Map.Entry<String, DnsRecord> entry: recordCache.getMap().entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        if (DnsController.getInstance().getAlternateMode().get()) {
                            entry.getValue().markEvictedInAlternateMode();
                        } else {
                            entry.getValue().markEvicted();
                        }
                    }
                    recordCache.clear();
                }
                // Preloaded records get the same treatment; this map is concurrent, so it is
                // iterated without a lock.
                for (Map.Entry<String, DnsRecord> entry: preloadedRecords.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    entry.getValue().markPreloadEvicted();
                }
                preloadedRecords.clear();
                //网络类型发生变化并且可用时才批量刷新域名，否则只清除缓存，当网络类型再次可用的时候再刷新
                if (currentNetType != -1) {
                    DnsController.getInstance().batchPreloadHosts(DnsRecord.CacheStaleReason.CACHE_STALE_NETCHANGED);
                    DnsController.getInstance().detectIpv6Reachable();
                }
            }
            // Updated on every non-sticky connectivity broadcast, including those that changed
            // nothing.
            lastNetType = currentNetType;
        }
    };

    /**
     * Runs on the main looper and only reacts to message code 10 carrying this manager, which is
     * what scheduleRemoveMessage posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null && msg.obj instanceof HttpDnsManager && msg.what==10) {
                Logger.d(TAG,"MSG_REMOVE_HTTPDNSDOMAIN_DARKROME");
                //将计数器置0
                removeCount.set(0);
            }
        }
    };

    /**
     * Synchronized with addResolveJob so dropping an emptied host set cannot interleave with an
     * add that would land in a set already detached from the map.
     */
    public synchronized void removeResolveJob(HostResolveJob job) {
        String host = job.getHost();
        if (resolveJobs.containsKey(host)) {
            resolveJobs.get(host).remove(job);
            if (resolveJobs.get(host).isEmpty()) {
                resolveJobs.remove(host);
            }
        }
    }

    public void removeResolveFuture(String host) {
        resolveFutures.remove(host);
    }

    /**
     * Removing a host that is not present does nothing.
     */
    public void removeBatchHost(String host) {
        if (batchHosts.contains(host)) {
            batchHosts.remove(host);
        }
    }

    /**
     * The record is stamped preload-evicted before it leaves the map; a host with no preloaded
     * record is a no-op.
     */
    public void removePreloadedRecord(String host) {
        DnsRecord record = getPreloadedRecord(host);
        if (record != null) {
            record.markPreloadEvicted();
            preloadedRecords.remove(host);
        }
    }

    /**
     * Same cleanup as removeResolveJob for preload jobs, but without the manager lock.
     */
    public void removePreloadJob(HostResolveJob job) {
        String host = job.getHost();
        if (preloadJobs.containsKey(host)) {
            preloadJobs.get(host).remove(job);
            if (preloadJobs.get(host).isEmpty()) {
                preloadJobs.remove(host);
            }
        }
    }

    public void removePreloadFuture(String host) {
        preloadFutures.remove(host);
    }

    void resetRemoveCount() {
        removeCount.set(0);
    }

    void incrementRequestCount() {
        requestCount.getAndIncrement();
    }

    public boolean hasResolveJobs(String host) {
        return resolveJobs.containsKey(host);
    }

    public boolean containsResolveJob(HostResolveJob job) {
        return resolveJobs.containsKey(job.getHost()) && resolveJobs.get(job.getHost()).contains(job);
    }

    public boolean hasPreloadJobs(String host) {
        return preloadJobs.containsKey(host);
    }

    public boolean containsPreloadJob(HostResolveJob job) {
        return preloadJobs.containsKey(job.getHost()) && preloadJobs.get(job.getHost()).contains(job);
    }

    /**
     * The record being replaced is stamped evicted and the new one stamped cached, each with the
     * alternate-mode variant when DnsController's flag is on; the lookup and the put take the
     * cache lock separately.
     */
    public void putCachedRecord(String host, DnsRecord record) {
        DnsRecord cachedRecord = getCachedRecord(host);
        if (cachedRecord != null) {
            if (DnsController.getInstance().getAlternateMode().get()) {
                cachedRecord.markEvictedInAlternateMode();
            } else {
                cachedRecord.markEvicted();
            }
        }
        if (DnsController.getInstance().getAlternateMode().get()) {
            record.markCachedInAlternateMode();
        } else {
            record.markCached();
        }
        synchronized(recordCache.getMap()) {
            recordCache.put(host, record);
        }
    }

    /**
     * Each call counts one removal; at 2 or more, each further call posts another message that
     * zeroes the counter after 180000 ms, so the counter falls back only through that delay or
     * resetRemoveCount.
     */
    void scheduleRemoveMessage() {
        removeCount.getAndIncrement();
        if(removeCount.get()>= 2) {
            //计数达到阈值后，3分钟后将计数器清零
            Message msg = Message.obtain();
            msg.what = 10;
            msg.obj = this;
            handler.sendMessageDelayed(msg, 180000L);
        }
    }

    /**
     * Creates the host's job set on first use; the manager lock keeps two first adds for one host
     * from each creating a set with one overwriting the other.
     */
    public synchronized void addResolveJob(String host, HostResolveJob resolveJob) {
        if (resolveJobs.containsKey(host)) {
            resolveJobs.get(host).add(resolveJob);
        } else {
            ConcurrentSkipListSet<HostResolveJob> jobs = new ConcurrentSkipListSet<>();
            jobs.add(resolveJob);
            resolveJobs.put(host, jobs);
        }
    }

    public void putResolveFuture(String host, Future<Void> job) {
        resolveFutures.put(host, job);
    }

    /**
     * At 10 hosts a snapshot list goes to batchResolveHosts; the set is not cleared here, so hosts
     * leave only through removeBatchHost, and each further add while 10 or more remain triggers
     * another batch call.
     */
    public void addBatchHost(String host) {
        batchHosts.add(host);
        if (batchHosts.size() >= 10) {
            List<String> currentBatchHosts = new ArrayList<>();
            currentBatchHosts.addAll(batchHosts);
            DnsController.getInstance().batchResolveHosts(currentBatchHosts);
        }
    }

    /**
     * Mirrors putCachedRecord for the preload map, without alternate-mode variants or a lock.
     */
    public void putPreloadedRecord(String host, DnsRecord record) {
        DnsRecord preloadedRecord = getPreloadedRecord(host);
        if (preloadedRecord != null) {
            preloadedRecord.markPreloadEvicted();
        }
        record.markPreloaded();
        preloadedRecords.put(host, record);
    }

    public void putPreloadFuture(String host, Future<Void> job) {
        preloadFutures.put(host, job);
    }

    AtomicInteger getRequestCount() {
        return requestCount;
    }

    /**
     * Returns null when the host is absent from recordCache.
     */
    public DnsRecord getCachedRecord(String host) {
        synchronized (recordCache.getMap()) {
            return recordCache.get(host);
        }
    }

    AtomicInteger getRemoveCount() {
        return removeCount;
    }

    public ConcurrentSkipListSet<HostResolveJob> getResolveJobs(String host) {
        return resolveJobs.get(host);
    }

    /**
     * Returns null for a host with no future; a concurrent remove between the contains check and
     * the get also yields null.
     */
    public Future<Void> getResolveFuture(String host) {
        if (resolveFutures.containsKey(host)) {
            return resolveFutures.get(host);
        }
        return null;
    }

    public DnsRecord getPreloadedRecord(String host) {
        if (preloadedRecords.containsKey(host)) {
            return preloadedRecords.get(host);
        }
        return null;
    }

    public ConcurrentSkipListSet<HostResolveJob> getPreloadJobs(String host) {
        return preloadJobs.get(host);
    }

    public Future<Void> getPreloadFuture(String host) {
        if (preloadFutures.containsKey(host)) {
            return preloadFutures.get(host);
        }
        return null;
    }

    public boolean hasResolveFuture(String host) {
        return resolveFutures.containsKey(host);
    }

    public boolean hasPreloadFuture(String host) {
        return preloadFutures.containsKey(host);
    }

    /**
     * Only an Application context gets the callbacks; any other context is ignored. Of the
     * lifecycle events only onActivityResumed acts, re-running IPv6 detection on each resume.
     */
    public void registerActivityCallbacks(Context ctx) {
        Logger.d(TAG, "register activity forground and background switch Callback");
        if (ctx instanceof Application) {
            Application app = (Application)ctx;
            if (app != null) {
                app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        Logger.d(TAG, "activity resume, detect ipv6 reachable");
                        DnsController.getInstance().detectIpv6Reachable();
                    }
                });
            }
        }
    }

    /**
     * A null context skips registration; the sticky delivery that follows registration is ignored
     * by onReceive.
     */
    public void registerNetworkReceiver(Context ctx) {
        if (ctx != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            ctx.registerReceiver(networkReceiver,filter);
            Logger.d(TAG, "register network state changed completed");
        }
    }

    /**
     * Lookup, stamping and removal run under one lock so no other cache access can slip in
     * between; an unknown host is a no-op.
     */
    public void invalidateRecord(String host) {
        synchronized (recordCache.getMap()) {
            DnsRecord record = recordCache.get(host);
            if (record != null) {
                if (DnsController.getInstance().getAlternateMode().get()) {
                    record.markEvictedInAlternateMode();
                } else {
                    record.markEvicted();
                }
                recordCache.remove(host);
            }
        }
    }
}
