/*
 * Holds registration settings and the stored ids without any network traffic. init keeps the
 * application context, merges the child-mode flag and reads device id, install id and udid from
 * DevicePreferences; start reloads them, makes a session id and tells the listeners when both
 * device and install id exist. A child-mode switch wipes the ids from memory and preferences and
 * notifies the listeners, and events queued by onEvent wait for flushEvents, which onPause also
 * calls. isChildMode and applyChildMode are the hooks a subclass overrides to keep the flag
 * elsewhere.
 */
package com.ss.android.deviceregister;

import android.Manifest;
import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.applog.monitor.MonitorListener;
import com.bytedance.applog.monitor.ReportData;
import com.ss.android.deviceregister.core.DeviceIdStore;
import com.ss.android.deviceregister.core.DevicePreferences;
import com.ss.android.deviceregister.core.HeaderProvider;
import com.ss.android.deviceregister.core.RegistrationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the registration settings it is given and the ids a registration gave (device id, install
 * id, udid) in DevicePreferences. It talks to no server: start loads the stored ids and tells the
 * listeners what is known; events wait until flushEvents hands them to the monitor listener.
 */
public class NewDeviceRegisterStrategy implements DeviceRegisterStrategy {
    private static final String TAG = "DeviceRegisterStrategy";

    /**
     * Null until init runs; reloadDeviceInfo falls back on it when given no context, and
     * clearWhenSwitchChildMode skips the preference write while it is null.
     */
    protected volatile Context context;
    /**
     * volatile so a value written on one thread is seen by the others, such as the main-thread
     * callback of setChildModeWithCallback reading deviceId.
     */
    private volatile boolean childMode, started, newUser;
    private volatile String deviceId, installId, udid, sessionId;
    private int appId;
    private String appVersionMinor, channel, userUniqueId, region, host, sessionTag, extraTag, filterValue;
    private String[] filterKeys;
    private ChannelProvider channelProvider;
    private JSONObject headerInfo;
    private Map<String, String> customHeaders = new HashMap<>();
    private Account account;
    private boolean anonymous, privacyMode, encryptEnabled, appLogEnabled, syncEnabled;
    private common.host.app.context.AppContext appContext;
    private MonitorListener monitor;
    private HeaderProvider headerProvider;
    private RegistrationListener registrationListener;
    /**
     * A CopyOnWriteArrayList lets the notification loops iterate while addListener runs on another
     * thread, without a ConcurrentModificationException.
     */
    private final List<DeviceRegisterManager.DeviceRegisterListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Guarded by its own monitor, which onEvent and flushEvents lock around every access.
     */
    private final List<ReportData> pendingEvents = new ArrayList<>();

    /**
     * Overridden by LegacyDeviceRegisterStrategy to read one process-wide flag instead of this
     * field.
     */
    protected boolean isChildMode() {
        return childMode;
    }

    protected void applyChildMode(boolean childMode) {
        this.childMode = childMode;
    }

    @Override
    public void init(Context context, boolean childMode, boolean initTest, boolean directInitTest) {
        // The application context is kept so the stored context outlives any activity passed in.
        this.context = context.getApplicationContext();
        // An OR, so child mode turned on earlier, for example by setChildModeBeforeInit, stays on
        // when init is called with false.
        applyChildMode(isChildMode() || childMode);
        reloadDeviceInfo(this.context);
        // Fixed here: true when no device id was stored at init time; later reloads never change
        // it.
        newUser = TextUtils.isEmpty(deviceId);
    }

    @Override
    public void start(Context context) {
        started = true;
        // A null argument makes the reload fall back on the init context; with neither, the ids
        // stay as they were.
        reloadDeviceInfo(context);
        // The id is created once; onResume makes the same check, so whichever of the two runs
        // first creates it.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        DeviceLog.info(TAG, "start, registered: " + isRegistered());
        // Listeners hear onDidLoadLocally(false) only when both ids are stored; an unregistered
        // device gets no call from start.
        if (isRegistered()) {
            for (DeviceRegisterManager.DeviceRegisterListener l : listeners) {
                l.onDidLoadLocally(false);
            }
        }
    }

    @Override
    public boolean isNewUser() {
        return newUser;
    }

    @Override
    public boolean isRegistered() {
        // Both ids must be non-empty: a stored device id with no install id still counts as
        // unregistered.
        return !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(installId);
    }

    @Override
    public boolean hasPermission(Context context) {
        // A null context gives false instead of throwing.
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onPause(Context context) {
        // With no monitor listener set, the queued events stay queued across the pause.
        flushEvents();
    }

    @Override
    public void onResume(Context context) {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
    }

    /** The callback hears the cleared ids, if the mode changed, and then onComplete after delayMs. */
    @Override
    public void setChildModeWithCallback(boolean childMode, long delayMs, final RegisterCallback callback) {
        // The clear happens at once on the calling thread; only the callback is delayed.
        final boolean cleared = clearWhenSwitchChildMode(childMode);
        if (callback == null) return;
        // Runs on the main thread after max(0, delayMs), e.g. -5 waits 0 ms. The ids are read when
        // it runs, so after a clear they are null unless a reload ran in between.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (cleared) {
                callback.onDeviceInfoChanged("device_id", deviceId);
                callback.onDeviceInfoChanged("install_id", installId);
            }
            callback.onComplete();
        }, Math.max(0, delayMs));
    }

    @Override
    public void setChildModeBeforeInit(boolean childMode) {
        // Unlike clearWhenSwitchChildMode, this sets the flag only and leaves the stored ids
        // alone.
        applyChildMode(childMode);
    }

    /** Switching the mode drops the stored ids, since they belong to the other mode. */
    @Override
    public synchronized boolean clearWhenSwitchChildMode(boolean childMode) {
        // Synchronized together with reloadDeviceInfo, so a reload cannot interleave with the
        // clear.
        if (childMode == isChildMode()) return false;
        applyChildMode(childMode);
        // Kept so the listeners can hear the change from the old id to null.
        String oldDeviceId = deviceId;
        deviceId = installId = udid = null;
        // Before init the context is null, so only the fields are cleared and a later
        // reloadDeviceInfo reads the stored ids back.
        if (context != null) {
            DevicePreferences.getPreferences(context).edit()
                    .remove("device_id").remove("install_id").remove("udid").apply();
        }
        for (DeviceRegisterManager.DeviceRegisterListener l : listeners) {
            l.onDeviceRegistrationInfoChanged(oldDeviceId, null);
        }
        return true;
    }

    /** The provider's channel when it gives one, else the channel set. */
    @Override
    public String getChannel(Context context) {
        ChannelProvider provider = channelProvider;
        String fromProvider = provider != null ? provider.getChannel(context) : null;
        // An empty provider value counts as none: a provider giving "" with channel "x" set
        // returns "x".
        return TextUtils.isEmpty(fromProvider) ? channel : fromProvider;
    }

    /** Queues the event with the session and tags until flushEvents. */
    @Override
    public void onEvent(Context context, String event) {
        JSONObject params = new JSONObject();
        try {
            // org.json drops a key whose value is null, so before start or onResume the event
            // carries no session_id.
            params.put("session_id", sessionId).put("session_tag", sessionTag).put("extra_tag", extraTag);
        } catch (JSONException ignored) {
        }
        synchronized (pendingEvents) {
            // The session and tags are captured at call time, not when the event is flushed.
            pendingEvents.add(new ReportData(event, params));
        }
    }

    /** Reads the stored ids; a changed device id is told to the listeners. */
    @Override
    public synchronized void reloadDeviceInfo(Context context) {
        Context ctx = context != null ? context : this.context;
        // Neither an argument nor an init context: the current ids are kept unchanged.
        if (ctx == null) return;
        String oldDeviceId = deviceId;
        SharedPreferences sp = DevicePreferences.getPreferences(ctx);
        // The device id comes from DeviceIdStore, the other two ids straight from the preferences.
        deviceId = DeviceIdStore.readDeviceId(ctx);
        installId = sp.getString("install_id", null);
        udid = sp.getString("udid", null);
        // The first load (old id null) notifies nobody; a stored id that disappears is reported as
        // old to null.
        if (oldDeviceId != null && !oldDeviceId.equals(deviceId)) {
            for (DeviceRegisterManager.DeviceRegisterListener l : listeners) {
                l.onDeviceRegistrationInfoChanged(oldDeviceId, deviceId);
            }
        }
    }

    /** Hands the queued events to the monitor listener; they stay queued until it takes them. */
    @Override
    public void flushEvents() {
        MonitorListener listener = monitor;
        // Without a monitor listener nothing is taken from the queue.
        if (listener == null) return;
        List<ReportData> batch;
        synchronized (pendingEvents) {
            if (pendingEvents.isEmpty()) return;
            // A copy is taken so onUpload runs outside the lock while onEvent can keep adding.
            batch = new ArrayList<>(pendingEvents);
        }
        // If onUpload returns false the whole batch stays queued for the next flush; events added
        // during the upload are not in the batch and stay too.
        if (listener.onUpload(batch)) {
            synchronized (pendingEvents) {
                pendingEvents.removeAll(batch);
            }
        }
    }

    /** There is no config server, so nothing is sent. */
    @Override
    public boolean sendConfig(Context context, JSONObject abConfig, boolean addMoreInfo) {
        DeviceLog.info(TAG, "sendConfig: no config server, nothing sent");
        return false;
    }

    @Override
    public String getVersionName() {
        // Null before init.
        Context ctx = context;
        if (ctx == null) return null;
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Unexpected for the app's own package name, but handled by returning null.
            return null;
        }
    }

    /** The ab_version of the header info set. */
    @Override
    public String getAbVersion() {
        JSONObject header = headerInfo;
        // optString with a null fallback gives null when the header info has no ab_version.
        return header != null ? header.optString("ab_version", null) : null;
    }

    @Override
    public void setCustomHeaders(Map<String, String> customHeaders, Context context) {
        // The map is copied into a new HashMap, so later changes to the caller's map are not seen
        // here; null becomes an empty map.
        this.customHeaders = customHeaders != null ? new HashMap<>(customHeaders) : new HashMap<>();
    }

    @Override
    public void setPrivacyMode(boolean privacyMode) { this.privacyMode = privacyMode; }
    @Override
    public void setAppVersionMinor(String versionMinor) { this.appVersionMinor = versionMinor; }
    @Override
    public void setUserUniqueId(String userUniqueId) { this.userUniqueId = userUniqueId; }
    @Override
    public void setAppLogEnabled(boolean appLogEnabled) { this.appLogEnabled = appLogEnabled; }
    @Override
    public void setAnonymous(boolean anonymous) { this.anonymous = anonymous; }
    @Override
    public void setChannelProvider(ChannelProvider provider) { this.channelProvider = provider; }
    @Override
    public void setFilters(String[] ignoreKeys, String ignoreValue) { filterKeys = ignoreKeys; filterValue = ignoreValue; }
    @Override
    public void setRegistrationListener(RegistrationListener listener) { this.registrationListener = listener; }
    @Override
    public void setHost(String host) { this.host = host; }
    @Override
    public void setAccount(Context context, Account account) { this.account = account; }
    @Override
    public void setAppId(int appId) { this.appId = appId; }
    @Override
    public void setMonitor(Context context, MonitorListener listener) { this.monitor = listener; }
    @Override
    public void setEncryptEnabled(boolean enabled) { this.encryptEnabled = enabled; }
    @Override
    public void setSessionTag(String sessionTag) { this.sessionTag = sessionTag; }
    @Override
    public void setExtraTag(Context context, String extraTag) { this.extraTag = extraTag; }
    @Override
    public void setHeaderInfo(Context context, JSONObject headerInfo) { this.headerInfo = headerInfo; }
    @Override
    public void setAppContext(common.host.app.context.AppContext appContext) { this.appContext = appContext; }
    @Override
    public void setChannel(String channel) { this.channel = channel; }
    @Override
    public void setRegisterHeader(HeaderProvider headerProvider) { this.headerProvider = headerProvider; }
    @Override
    public void setRegion(String region) { this.region = region; }
    /**
     * Null is ignored; adding the same listener twice makes it hear every notification twice.
     */
    @Override
    public void addListener(DeviceRegisterManager.DeviceRegisterListener listener) { if (listener != null) listeners.add(listener); }
    @Override
    public void restoreState(Bundle bundle) { /* nothing is saved in a Bundle: the ids live in the preferences */ }
    @Override
    public void enableSync(Context context, boolean enable) { this.syncEnabled = enable; }
    @Override
    public String getDid() { return deviceId; }
    @Override
    public int getAppId() { return appId; }
    @Override
    public String getSessionId() { return sessionId; }
    @Override
    public String getInstallId() { return installId; }
    @Override
    public String getUdid() { return udid; }
    @Override
    public String getDeviceId() { return deviceId; }
    /**
     * Whatever the http.agent system property holds, which may be null; the context is not used.
     */
    @Override
    public String getUserAgent(Context context) { return System.getProperty("http.agent"); }
}
