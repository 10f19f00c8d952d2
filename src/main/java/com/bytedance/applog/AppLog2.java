/*
 * Exposes event logging as static calls on objects that init builds once: a context that holds the
 * config, a core that builds the header and reads the A/B version and config values, an event
 * logger, and a page tracker for activity callbacks. Track calls check their input, record init or
 * f_block states with MonitorReporter, serialize JSON params and put events on the event logger's
 * static queue. Ids, headers, the account and the user id live in a state store that exists before
 * init. Calls that need the core, context or event logger return defaults or do nothing until init
 * has run.
 */
package com.bytedance.applog;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.applog.ab.AbConfigManager;
import com.bytedance.applog.collector.ActivityPageTracker;
import com.bytedance.applog.engine.AppLogContext;
import com.bytedance.applog.engine.AppLogCore;
import com.bytedance.applog.event.Event;
import com.bytedance.applog.event.EventV3;
import com.bytedance.applog.event.LogData;
import com.bytedance.applog.monitor.Monitor;
import com.bytedance.applog.report.EventLogger;
import com.bytedance.applog.report.MonitorReporter;
import com.bytedance.applog.report.SessionConfig;
import com.bytedance.applog.state.StateStore;
import com.bytedance.applog.header.StateStoreImpl;
import com.bytedance.applog.util.EventListenerRegistry;
import com.bytedance.applog.util.IdListenerRegistry;
import com.bytedance.applog.util.JsonUtils;
import com.bytedance.applog.util.ListenerRegistry;
import com.bytedance.applog.util.Log2;
import com.bytedance.bdinstall.InstallIdHelper;
import com.bytedance.bdinstall.InstallInfo;
import com.bytedance.bdinstall.Level;
import com.bytedance.bdinstall.NetworkConfig;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AppLog2 {
    /**
     * Set to 1 by the first init; it stays 0 before that.
     */
    public static int sInitState = 0;
    private static Application sApplication;
    @SuppressLint("StaticFieldLeak")
    private static volatile AppLogContext sContext;
    @SuppressLint("StaticFieldLeak")
    private static volatile AppLogCore sCore;
    private static EventLogger sEventManager;
    private static volatile ActivityPageTracker sCollector;
    private static boolean sEnabled = true;
    private static HeaderUpdater sHeaderUpdater;
    private static volatile boolean sTrackingEnabled = false;
    private static volatile AbConfigManager sAbConfigManager;
    private static volatile AbVersionProvider sAbVersionProvider;
    /**
     * When set, overrides the version code from the init config; see getVersionCode.
     */
    private static Integer sVersionCode;
    /**
     * Created with the class, so state-store calls such as setAccount do not wait for init, unlike
     * calls that go through the core.
     */
    private static final StateStore sStateStore = new StateStoreImpl();
    public static volatile EngineStateListener sEngineStateListener; // engineState listener.

    /**
     * Read back by isNotifyEnabled.
     */
    private static volatile boolean sCustomFlag = false;
    private static volatile boolean sPaused = false;
    private static volatile boolean sDefaultEnabled = true;
    private static volatile boolean sDebugMode = false;

    /**
     * Private, so the class is only used through its static members.
     */
    private AppLog2() {
        Log2.logThrowable(null);
    }

    /**
     * 初始化事件上报&数据收集功能
     */
    public static void init(Context context, final InitConfig config) {
        // The class lock and the sApplication check make only the first init build the objects;
        // later calls are ignored, even with a different config. The config must be non-null,
        // because its app id is read first.
        synchronized (AppLog2.class) {
            if (sApplication == null) {
                Log2.initLogger(context, config.getAppId());
                Log2.logDebug("Inited Begin", null);
                // Built in dependency order: the core needs the context and the state store, and
                // the event logger needs both of them plus the core.
                sApplication = (Application) context.getApplicationContext();
                sContext = new AppLogContext(sApplication, config);
                sCore = new AppLogCore(sContext, sStateStore);
                sEventManager = new EventLogger(sApplication, sContext, sCore, sStateStore, config.getEventConfig());
                sCollector = new ActivityPageTracker(config.getPageConfig());
                // The page tracker is always created, but it receives activity lifecycle callbacks
                // only when auto-track is enabled in the config.
                if (config.isAutoTrackEnabled()) {
                    sApplication.registerActivityLifecycleCallbacks(sCollector);
                }
                sInitState = 1;
                sTrackingEnabled = config.isTrackingEnabled();
                Log2.logDebug("Inited End", null);
            }
        }
    }

    /**
     * 设置ab test key列表
     *
     * @param keys  ab keys
     * @param force 是否强制
     */
    public static void setAbTestKeys(List<String> keys, boolean force) {
        // Each call replaces the previous manager with one built from the new keys.
        sAbConfigManager = AbConfigManager.create(keys, force);
    }

    public static AbConfigManager getAbConfigManager() {
        return sAbConfigManager;
    }

    /**
     * 设置abtest版本
     *
     * @param version ab version
     */
    public static void setAbTestVersion(String version) {
        // Dropped silently before init, since the core does not exist yet.
        if (sCore != null) {
            sCore.setAbVersion(version);
        }
    }

    public static void setAbVersionProvider(AbVersionProvider provider) {
        sAbVersionProvider = provider;
    }

    public static void setAbClientId(String abClientId) {
        EventLogger eventManager = sEventManager;
        if (eventManager != null) {
            eventManager.setAbClientId(abClientId);
        }
    }

    /**
     * @return abtest版本信息
     */
    public static String getAbSdkVersion() {
        // An installed provider takes priority over the core's stored version and receives the
        // current session timeout as text; with neither one, the result is null.
        AbVersionProvider provider = sAbVersionProvider;
        if (provider != null) {
            return provider.getAbSdkVersion(getSessionTimeoutStr());
        }
        if (sCore != null) {
            return sCore.getAbVersion();
        }
        return null;
    }

    /**
     * 注册session监听器
     */
    public static void registerSessionListener(final SessionListener listener) {
        ListenerRegistry.getInstance().add(listener);
    }

    public static void unregisterSessionListener(final SessionListener listener) {
        ListenerRegistry.getInstance().remove(listener);
    }

    public static void registerIdListener(final IdAndConfigListener listener) {
        IdListenerRegistry.getInstance().add(listener);
    }

    public static void registerEventListener(final EventListener listener) {
        EventListenerRegistry.getInstance().add(listener);
    }

    public static void setHeaderUpdater(HeaderUpdater updater) {
        sHeaderUpdater = updater;
    }

    /**
     * set user account
     */
    public static void setAccount(Account info) {
        sStateStore.bindAccount(info);
    }

    /**
     * 设置公参中自定义头部字段
     *
     * @param customHeader 自定义公共字段内容
     */
    public static void setCustomHeader(HashMap<String, Object> customHeader) {
        sStateStore.updateHeaders(customHeader);
    }

    public static void updateHeader(JSONObject header) {
        // A null header is ignored; otherwise it goes to the state store along with the
        // application context, which is null before init.
        if (header == null) {
            return;
        }
        sStateStore.updateCustomHeaders(getContext(), header);
    }

    public static void setCustomFlag(boolean flag) {
        sCustomFlag = flag;
    }

    /**
     * app是否允许做日志收集
     *
     * @param enabled 是否收集
     */
    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    /**
     * 设置userId
     *
     * @param user 用户id
     */
    public static void setUserAgent(String user) {
        // Stores the value as the user id in the state store, using the application context.
        sStateStore.setUserId(getContext(), user);
    }

    /**
     * 设置version_code字段
     *
     * @param version 当前 appLog 采集的 APP 版本号
     */
    public static void setVersionCode(int version) {
        sVersionCode = version;
    }

    /**
     * 设置用户信息
     *
     * @param eventCategory 事件分类
     * @param eventTag      事件tag
     */
    public static void setUserInfo(String eventCategory, String eventTag) {
        EventLogger eventManager = sEventManager;
        if (eventManager != null) {
            eventManager.setUserInfo(eventCategory, eventTag);
        }
    }

    /**
     * 停止和开始时调用此api
     *
     * @param paused true -> 暂停, false -> 开始
     */
    public static void setPausedState(boolean paused) {
        sPaused = paused;
    }

    /**
     * flush当前的事件
     */
    public static void flushEvents() {
        // Does nothing before init, when there is no event logger.
        EventLogger eventManager = sEventManager;
        if (eventManager != null) {
            eventManager.flush(null, true);
        }
    }

    /**
     * 获取ssid
     */
    public static String getSsId() {
        InstallInfo info = sStateStore.getInstallInfo();
        // Gives an empty string, not null, when no install info is available yet.
        return info != null ? info.getSsid() : "";
    }

    /**
     * @return 渠道号
     */
    public static String getChannel() {
        return sContext != null ? sContext.getChannel() : "";
    }

    /**
     * 设置是否允许数据采集
     */
    public static void setDataCollectionAllowed(Context context, boolean enable) {
        sStateStore.setEnabled(context, enable);
    }

    /**
     * 上报v1事件
     */
    public static void onEvent(String name) {
        // Goes through the general path with category event_v1, no label, zero values and no extra
        // JSON.
        trackEvent("event_v1", name, null, 0, 0, null);
    }

    /**
     * 上报事件
     */
    public static void onEventV3(String eventName) {
        MonitorReporter.report(Monitor.Key.event_v3, Monitor.State.init);
        trackEventInternal(eventName, null);
    }

    /**
     * 上报event
     *
     * @param category 事件分类
     * @param tag      事件tag
     * @param label    label,可为空
     * @param value    value值
     * @param extValue ext_value
     * @param extJson  对应ext_json字段
     */
    public static void trackEvent(String category, final String tag, final String label,
                                  final long value, final long extValue, final JSONObject extJson) {
        MonitorReporter.report(Monitor.Key.event, Monitor.State.init);
        // An empty category or tag blocks the event: it is logged and counted as f_block, and
        // nothing is queued.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(tag)) {
            Log2.logError("category or tag is empty", null);
            MonitorReporter.report(Monitor.Key.event, Monitor.State.f_block);
        } else {
            // The tag and label are only used to name the event in the exception message if
            // serializing the extra JSON fails.
            EventLogger.enqueue(new Event(category, tag, label, value, extValue,
                    serializeEventParams(tag, label, extJson)));
        }
    }

    public static void trackEventV3(String eventName, JSONObject jsonObject) {
        MonitorReporter.report(Monitor.Key.event_v3, Monitor.State.init);
        trackEventInternal(eventName, jsonObject);
    }

    public static void trackEventBundle(String eventName, Bundle bundle) {
        MonitorReporter.report(Monitor.Key.event_v3, Monitor.State.init);
        // A null or empty bundle leaves json null, so the event is tracked without params.
        JSONObject json = null;
        if (bundle != null) {
            try {
                if (!bundle.isEmpty()) {
                    json = new JSONObject();
                    for (String key : bundle.keySet()) {
                        // Values go in as the bundle returns them; if any put throws, f_block is
                        // reported but the event is still tracked with the entries copied so far.
                        json.put(key, bundle.get(key));
                    }
                }
            } catch (Throwable e) {
                MonitorReporter.report(Monitor.Key.event_v3, Monitor.State.f_block);
                Log2.logThrowable(e);
            }
        }
        trackEventInternal(eventName, json);
    }

    private static void trackEventInternal(String eventName, JSONObject jsonObject) {
        // Shared by onEventV3, trackEventV3 and trackEventBundle, which each report init before
        // calling it; an empty name is then reported as f_block and the event is dropped.
        if (TextUtils.isEmpty(eventName)) {
            MonitorReporter.report(Monitor.Key.event_v3, Monitor.State.f_block);
            Log2.logError("event name is empty", null);
            return;
        }

        EventLogger.enqueue(
                new EventV3(eventName, false, serializeEventParams(eventName, null, jsonObject)));
    }

    /**
     * 上报log data
     */
    public static void trackLogData(String eventName, JSONObject data) {
        MonitorReporter.report(Monitor.Key.log_data, Monitor.State.init);
        // Needs a non-empty name and a non-null data object with at least one key; otherwise a
        // warning and f_block are recorded and nothing is queued.
        if (!TextUtils.isEmpty(eventName) && data != null && data.length() > 0) {
            try {
                // An exception while building or queuing the entry is logged and reported as
                // f_block instead of reaching the caller.
                EventLogger.enqueue(new LogData(eventName, data));
            } catch (Exception e) {
                Log2.logError("call onEventData get exception: ", e);
                MonitorReporter.report(Monitor.Key.log_data, Monitor.State.f_block);
            }
        } else {
            Log2.logWarn("call onEventData with invalid params, return", null);
            MonitorReporter.report(Monitor.Key.log_data, Monitor.State.f_block);
        }
    }

    private static String serializeEventParams(String traceName, String tag, JSONObject params) {
        // When sanitizing gives null, the params string stays null.
        final JSONObject json = JsonUtils.sanitize(params);
        String paramsStr = null;
        if (null != json) {
            try {
                // toString can throw ConcurrentModificationException if another thread changes the
                // params while it walks them.
                paramsStr = json.toString();
            } catch (ConcurrentModificationException ex) {
                // retry once when the params were modified during serialization
                try {
                    paramsStr = json.toString();
                } catch (Throwable throwable) {
                    // A second failure of any kind is rethrown with the event's name and tag, so
                    // the crash identifies the event.
                    throw new RuntimeException("event params exception tag: "+ traceName +", label: "+ tag, throwable);
                }
            } catch (OutOfMemoryError oom) {
                // Running out of memory while building the string is also rethrown as a
                // RuntimeException carrying the event names, so callers see an exception rather
                // than an Error.
                throw new RuntimeException("event toString OOM tag: "+ traceName +", label: "+ tag, oom);
            }
        }
        return paramsStr;
    }

    /**
     * fill device related id
     */
    public static void fillDeviceInfo(Map<String, String> params) {
        // Adds only the ids that are non-empty, so existing map entries for missing ids are left
        // alone; with no install info the map is untouched. params must be non-null once install
        // info exists.
        InstallInfo info = sStateStore.getInstallInfo();
        if (info == null) {
            return;
        }
        final String did = info.getDeviceId();
        if (!TextUtils.isEmpty(did)) {
            params.put("device_id", did);
        }
        final String iid = info.getInstallId();
        if (!TextUtils.isEmpty(iid)) {
            params.put("install_id", iid);
        }
        final String openUdid = info.getOpenUdid();
        if (!TextUtils.isEmpty(openUdid)) {
            params.put("openudid", openUdid);
        }
        final String clientUdid = info.getClientUdid();
        if (!TextUtils.isEmpty(clientUdid)) {
            params.put("clientudid", clientUdid);
        }
    }

    /**
     * get session uuid
     */
    public static String getSessionUuid() {
        return EventLogger.getSessionUuid();
    }

    public static void reserved(boolean firstLaunchWithSDK, String platform) {
    }

    /**
     * 获取当前自定义头部公共字段内容
     */
    public static JSONObject getHeader() {
        // Before init there is no core, so the misuse is logged as a RuntimeException and null is
        // returned instead of a header.
        if (sCore == null) {
            Log2.logThrowable(new RuntimeException("init come first"));
            return null;
        }
        return sCore.buildHeader();
    }

    public static HeaderUpdater getHeaderUpdater() {
        return sHeaderUpdater;
    }

    /**
     * 获取app版本code
     */
    public static int getVersionCode() {
        // A value from setVersionCode wins; otherwise the context's version code is used, and 0
        // before init. Example: after setVersionCode(42) this returns 42 whatever the config says.
        Integer versionCode = sVersionCode;
        if (versionCode != null) {
            return versionCode;
        }
        return sContext != null ? sContext.getVersionCode() : 0;
    }

    public static boolean isTrackingEnabled() {
        return sTrackingEnabled;
    }

    public static InitConfig getInitConfig() {
        // Null before init; getNetworkConfig and getAppId build on this.
        return sContext != null ? sContext.getInitConfig() : null;
    }

    public static NetworkConfig getNetworkConfig() {
        InitConfig config = getInitConfig();
        return config != null ? config.getNetworkInfo() : null;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static boolean isDefaultEnabled() {
        return sDefaultEnabled;
    }

    public static boolean isNotifyEnabled() {
        return sCustomFlag;
    }

    public static boolean isEncrypted(Context context) {
        // Answers from the state store's initialized check for the given context.
        return sStateStore.isInitialized(context);
    }

    public static boolean isPaused() {
        return sPaused;
    }

    public static boolean isEventSending() {
        // True when the state store reports that registration is done.
        return sStateStore.isRegistered();
    }

    public static String getInstallId() {
        InstallInfo info = sStateStore.getInstallInfo();
        return info != null ? info.getInstallId() : "";
    }

    public static String getDeviceId() {
        InstallInfo info = sStateStore.getInstallInfo();
        return info != null ? info.getDeviceId() : "";
    }

    public static void setUserUniqueId(String uniqueId) {
        // Null or empty ids are ignored, so this call cannot clear an id that is already set.
        if (!TextUtils.isEmpty(uniqueId)) {
            sStateStore.setUserUniqueId(uniqueId);
        }
    }

    public static String getUserUniqueId() {
        // Gives an empty string before init rather than null.
        if (sCore != null) {
            return sCore.getUserUniqueIdValue();
        }
        return "";
    }

    public static String getAppId() {
        // Returns the app id of the init config, or "" before init.
        InitConfig config = getInitConfig();
        return config != null ? config.getAppId() : "";
    }

    public static void resetSessionState() {
        ActivityPageTracker.pauseCurrentPage(null);
    }

    /**
     * 设置session 页面
     *
     * @param id   页面唯一标识
     * @param type 页面类型
     */
    public static void setSessionValue(String id, int type) {
        ActivityPageTracker.startPage(id, type);
    }

    public static String getIdWithLevel(Context context, String did, boolean isDid, Level level) {
        // did must be non-null, since StringBuilder(String) throws NullPointerException on null.
        return buildIdWithLevel(context, new StringBuilder(did), isDid, level);
    }

    public static String buildIdWithLevel(Context context, StringBuilder did, boolean isDid, Level level) {
        return InstallIdHelper.getIdWithLevel(context, did, isDid, level);
    }

    public static void setDefaultEnabled(boolean enable) {
        sDefaultEnabled = enable;
    }

    /**
     * get config value
     *
     * @param key          config key
     * @param defaultValue default value
     * @param cls          config type
     * @param <T>          generic type
     * @return config value
     */
    @SuppressWarnings("unchecked")
    public static <T> T getConfigValue(String key, T defaultValue, Class<T> cls) {
        if (sCore != null) {
            // Before init this returns null, not defaultValue, so callers must handle both.
            return sCore.readConfig(key, defaultValue, cls);
        }
        return null;
    }

    public static String getSessionTimeoutStr() {
        // Decimal text of the shared timeout, e.g. 30000 becomes "30000"; this is the value passed
        // to the A/B version provider.
        return String.valueOf(SessionConfig.sessionTimeout);
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    public static void setSessionTimeout(long sessionTimeout) {
        // Writes the shared static that getSessionTimeoutStr reads, so it affects every later A/B
        // version lookup that goes through a provider.
        SessionConfig.sessionTimeout = sessionTimeout;
    }

    /**
     * Receives engine state reports as an event name plus JSON data, through the public
     * sEngineStateListener field.
     */
    public interface EngineStateListener {
        void reportEngineState(String event, JSONObject data);
    }
}
