/*
 * Forwards plugin component lifecycle events and stub selection requests from this process to the
 * host's manager over a Binder fetched through a content provider URI. Every public method goes
 * through getPluginActivityManager, which hands back a cached proxy while the connection is marked
 * live, or else reconnects under a lock. A death recipient clears the connected flag, so the call
 * after the host dies rebuilds the proxy. Failures are logged and swallowed: void methods do
 * nothing, and selectors return null.
 */
package com.bytedance.mira.am;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import com.bytedance.mira.MiraContextHolder;
import com.bytedance.mira.core.BinderProvider;
import com.bytedance.mira.log.MiraLogger;

// 通过binder调用主进程中的IPluginActivityManager实现

public final class PluginActivityManager {
    /**
     * Serialises reconnection so that only one thread fetches the Binder and replaces the cached
     * proxy at a time.
     */
    private static final Object lock = new Object();
    /**
     * Set once the death link is registered, and cleared by the death recipient; the cached proxy
     * is only reused while this is true.
     */
    private static volatile boolean connected = false;
    private static volatile IPluginActivityManager pluginActivityManager;
    /**
     * Built lazily on the first connection attempt and reused afterwards; it is written only while
     * the lock is held.
     */
    private static String providerUri;

    /**
     * Register activity info to main process by binder.
     *
     * @param stubInfo
     */
    public static void activityCreated(ActivityInfo stubInfo, ActivityInfo targetInfo) {
        // Any exception, including a null proxy once retries are exhausted, is logged here instead
        // of reaching the caller.
        try {
            getPluginActivityManager().activityCreated(stubInfo, targetInfo);
        } catch (Exception e) {
            MiraLogger.error("mira/pam", "PluginActivityManager activityCreated failed.", e);
        }
    }

    /**
     * Release activity info by binder.
     *
     * @param stubInfo
     */
    public static void activityDestroyed(ActivityInfo stubInfo, ActivityInfo targetInfo) {
        try {
            getPluginActivityManager().activityDestroy(stubInfo, targetInfo);
        } catch (Exception e) {
            MiraLogger.error("mira/pam", "PluginActivityManager activityDestroy failed.", e);
        }
    }

    public static void activityOnNewIntent(ActivityInfo stubInfo, ActivityInfo targetInfo, Intent intent) {
        try {
            getPluginActivityManager().activityOnNewIntent(stubInfo, targetInfo, intent);
        } catch (Exception e) {
            MiraLogger.error("mira/pam", "PluginActivityManager activityOnNewIntent failed.", e);
        }
    }

    public static void applicationCreated(ApplicationInfo appInfo, String stubProcessName, int pid, IApplicationThread thread) {
        try {
            getPluginActivityManager().applicationCreated(appInfo, stubProcessName, pid, thread);
        } catch (Exception e) {
            MiraLogger.error("mira/pam", "PluginActivityManager applicationCreated failed.", e);
        }
    }

    private static IPluginActivityManager generatePluginActivityManager() {
        if (TextUtils.isEmpty(providerUri)) {
            providerUri = String.format("content://%s.am.PAMP/call", MiraContextHolder.getContext().getPackageName());
        }

        final IBinder binder = BinderProvider.fetchBinder(MiraContextHolder.getContext(), Uri.parse(providerUri));
        // A null or dead Binder falls through to return null, so the caller's loop tries again.
        if (binder != null && binder.isBinderAlive()) {
            try {
                // The death link is registered before connected is set, so a host that dies after
                // this point always resets the flag.
                binder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        connected = false;
                        MiraLogger.warn("mira/pam", "PluginActivityManager generatePluginActivityManager binderDied.");
                    }
                }, 0);
                connected = true;
                MiraLogger.info("mira/pam", "PluginActivityManager generatePluginActivityManager success.");
                return IPluginActivityManager.Stub.asInterface(binder);
            } catch (RemoteException e) {
                MiraLogger.error("mira/pam", "PluginActivityManager generatePluginPackageManager failed.", e);
            }
        }
        return null;
    }

    private static IPluginActivityManager getPluginActivityManager() {
        // Fast path without the lock: the volatile flag decides whether the cached proxy may be
        // used.
        IPluginActivityManager pam = connected ? pluginActivityManager : null;
        if (pam == null) {
            synchronized (lock) {
                // Drops a proxy left over from a host that has since died, so the loop below
                // reconnects.
                if (!connected) {
                    pluginActivityManager = null;
                }
                // Tracing the loop when every attempt fails: retry 0 connects at once, retries 1
                // to 3 each sleep 200 ms first, and retry 4 breaks. That makes four attempts and
                // about 600 ms, all spent holding the lock, so other callers wait.
                int retry = 0;
                while (pluginActivityManager == null) {
                    if (retry > 0) {
                        if (retry <= 3) {
                            try {
                                // 等两百毫秒后重试
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                MiraLogger.error("mira/pam", "PluginActivityManager connect host InterruptedException.", e);
                            }
                            MiraLogger.info("mira/pam", "PluginActivityManager retry connect host process: " + retry);
                        } else {
                            MiraLogger.warn("mira/pam", "PluginActivityManager connect host process failed.");
                            break;
                        }
                    }
                    pluginActivityManager = generatePluginActivityManager();
                    retry++;
                }
                // Null when every attempt failed; callers then throw inside their try block and
                // log the failure.
                pam = pluginActivityManager;
            }
        }
        return pam;
    }

    /**
     * Request host return selected stub activity info.
     *
     * @param targetInfo target activity info
     * @return selected stub activity info
     */
    public static ActivityInfo selectStubActivity(ActivityInfo targetInfo) {
        try {
            // Null here means either that the host chose no stub or that the call failed.
            return getPluginActivityManager().selectStubActivity(targetInfo);
        } catch (Exception e) {
            MiraLogger.error("mira/pam", "PluginActivityManager selectStubActivity failed.", e);
        }
        return null;
    }

    public static ProviderInfo selectStubProvider(ProviderInfo targetInfo) {
        try {
            return getPluginActivityManager().selectStubProvider(targetInfo);
        } catch (Exception e) {
            MiraLogger.error("mira/pam", "PluginActivityManager selectStubProvider failed.", e);
        }
        return null;
    }

    public static ServiceInfo selectStubService(ServiceInfo targetInfo) {
        try {
            return getPluginActivityManager().selectStubService(targetInfo);
        } catch (Exception e) {
            MiraLogger.error("mira/pam", "PluginActivityManager selectStubService failed.", e);
        }
        return null;
    }

    /**
     * Same pattern as the activity callbacks: the host is told which stub service now hosts which
     * plugin service.
     */
    public static void serviceCreated(ServiceInfo stubInfo, ServiceInfo targetInfo) {
        try {
            getPluginActivityManager().serviceCreated(stubInfo, targetInfo);
        } catch (Exception e) {
            MiraLogger.error("mira/pam", "PluginActivityManager serviceCreated failed.", e);
        }
    }
}
