/*
 * Static facade over a swappable DeviceRegisterStrategy: nearly every public method forwards to
 * impl, which starts as the new strategy and is replaced by the legacy one through
 * setSwitchToBdtracker(true). init builds a single instance under double-checked locking; its
 * constructor calls impl.init with the stored application context and child mode, then
 * startRegistration calls impl.start. Child mode, flags and the app version minor can be set
 * before init and are held in static fields or passed to impl's before-init setters. A strategy
 * swap affects only calls made after it.
 */
package com.ss.android.deviceregister;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.applog.monitor.MonitorListener;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.deviceregister.core.DeviceIdStore;
import com.ss.android.deviceregister.core.HeaderProvider;
import com.ss.android.deviceregister.core.RegistrationListener;

import java.util.Map;

import org.json.JSONObject;

public class DeviceRegisterManager {

    @Deprecated
    public static void setDeprecatedSwitch(boolean bdtrackerEnabled) {
    }

    public static boolean isNewUser() {
        return impl.isNewUser();
    }

    /**
     * Throws IllegalArgumentException on a null context. initialized turns true before the
     * instance exists, so isInitialized() can be true while instance is still null;
     * setChildModeWithCallback and switchChildMode check both for this reason.
     */
    static void init(Context context, boolean initTest, boolean directInitTest) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("context = null");
        }
        initialized = true;
        // Passing an Activity turns app logging on; other contexts leave that setting as it was.
        if (context instanceof Activity) {
            setAppLogEnabled(true);
        }
        // Stored before the instance is built, because the constructor reads appContext for
        // impl.init.
        appContext = context.getApplicationContext();
        // Only the first caller builds and starts the instance; later calls just refresh
        // appContext and initialized.
        if (instance == null) {
            synchronized (DeviceRegisterManager.class) {
                if (instance == null) {
                    instance = new DeviceRegisterManager(
                            initTest, directInitTest
                    );
                    // Gets the caller's original context, not the application context stored
                    // above.
                    instance.startRegistration(context);
                }
            }
        }
        if (Logger.debug()) {
            Logger.d(
                    "DeviceRegisterManager",
                    "DeviceRegister init, DeviceRegister : " + instance.toString()
                            + ", process : " + android.os.Process.myPid()
            );
        }
    }

    /**
     * Reads the stored device id.
     * @param context Context
     * @return device id
     */
    public static String readStoredDeviceId(final Context context) {
        return DeviceIdStore.readDeviceId(context);
    }

    public interface DeviceRegisterListener {
        void onDeviceRegistrationInfoChanged(String oldDeviceId, String newDeviceId);

        void onRemoteConfigUpdate(boolean hasUpdate, boolean sync);

        void onDidLoadLocally(boolean remote);
    }

    public static boolean isRegistered() {
        return impl.isRegistered();
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static boolean hasPermission(Context context) {
        return impl.hasPermission(context);
    }

    public static boolean getLoaded() {
        return loaded;
    }

    public static void pause(Context context) {
        impl.onPause(context);
    }

    public static void resume(Context context) {
        impl.onResume(context);
    }

    /**
     * Once init has run, the change goes to the live strategy with delay and callback; before that
     * only the flag is recorded, and delayMs and callback are not used.
     */
    public static void setChildModeWithCallback(boolean childMode, long delayMs, RegisterCallback callback) {
        DeviceRegisterManager instance = DeviceRegisterManager.instance;
        if (isInitialized() && instance != null) {
            impl.setChildModeWithCallback(childMode, delayMs, callback);
        } else {
            impl.setChildModeBeforeInit(childMode);
        }
    }

    public static void setHeaderInfo(Context context, JSONObject headerInfo) {
        impl.setHeaderInfo(context, headerInfo);
    }

    public static void setAccount(Context context, final Account account) {
        impl.setAccount(context, account);
    }

    @SuppressWarnings("unused")
    public static void setAnonymousMode(boolean anonymous) {
        impl.setAnonymous(anonymous);
    }

    public static void setPrivacyMode(boolean privacyMode) {
        impl.setPrivacyMode(privacyMode);
    }

    /**
     * The same app context is given to both the strategy and NetUtil.
     */
    public static void setAppContext(final common.host.app.context.AppContext appContext) {
        impl.setAppContext(appContext);
        NetUtil.setAppContext(appContext);
    }

    public static void setAppId(final int appId) {
        impl.setAppId(appId);
    }

    public static void setAppVersionMinorValue(final String versionMinor) {
        // Kept here too, so getAppVersionMinor returns it without asking impl.
        appVersionMinor = versionMinor;
        impl.setAppVersionMinor(versionMinor);
    }

    public static void setChannel(final String channel) {
        impl.setChannel(channel);
    }

    public static void setChildMode(final boolean childMode) {
        impl.setChildModeBeforeInit(childMode);
    }

    public static void setApplicationContext(Context context){
        appContext = context.getApplicationContext();
    }

    public static void setChannelProvider(ChannelProvider provider) {
        impl.setChannelProvider(provider);
    }

    public static void setMonitor(Context context,final MonitorListener listener) {
        impl.setMonitor(context, listener);
    }

    public static void setRegisterHeader(final HeaderProvider headerProvider) {
        impl.setRegisterHeader(headerProvider);
    }

    public static void setUserUniqueId(final String userUniqueId) {
        impl.setUserUniqueId(userUniqueId);
    }

    public static void setFilters(String[] ignoreKeys, String ignoreValue) {
        impl.setFilters(ignoreKeys, ignoreValue);
    }

    public static void setRegion(String region) {
        impl.setRegion(region);
    }

    @SuppressWarnings("ALL")
    public static void setEncryptEnabled(boolean encryptEnabled) {
        impl.setEncryptEnabled(encryptEnabled);
    }

    @SuppressWarnings("unused")
    public static void setRegistrationListener(RegistrationListener listener) {
        impl.setRegistrationListener(listener);
    }

    public static void setAppLogEnabled(boolean appLogEnabled) {
        impl.setAppLogEnabled(appLogEnabled);
    }

    public static void restoreState(Bundle bundle) {
        impl.restoreState(bundle);
    }

    /**
     * Sets the static that the constructor passes to impl.init, so it only matters for an init not
     * yet done, and also sets LegacyDeviceRegisterStrategy's global flag.
     */
    public static void setLegacyChildMode(boolean childMode) {
        DeviceRegisterManager.childMode = childMode;
        LegacyDeviceRegisterStrategy.setGlobalChildMode(childMode);
    }

    public static void addListener(DeviceRegisterListener deviceRegisterListener) {
        impl.addListener(deviceRegisterListener);
    }

    public static void enableSync(Context ctx, boolean enable) {
        impl.enableSync(ctx, enable);
    }

    public static boolean getStarted() {
        return started;
    }

    public static void onEvent(Context context, String event) {
        impl.onEvent(context, event);
    }

    public static void setHost(String host) {
        impl.setHost(host);
    }

    /**
     * Returns false whenever init has not completed; in that case the flag is only recorded for
     * later.
     */
    public static boolean switchChildMode(boolean childMode) {
        DeviceRegisterManager instance = DeviceRegisterManager.instance;
        if (isInitialized() && instance != null) {
            return impl.clearWhenSwitchChildMode(childMode);
        } else {
            impl.setChildModeBeforeInit(childMode);
        }
        return false;
    }

    public static void setSessionTag(String openSessionTag) {
        impl.setSessionTag(openSessionTag);
    }

    public static TimeProvider getTimeProvider() {
        return timeProvider;
    }

    /**
     * Only stores the values; getEnabled and getDeferred read them back.
     */
    public static void setFlags(boolean enabled, boolean deferred) {
        DeviceRegisterManager.enabled = enabled;
        DeviceRegisterManager.deferred = deferred;
    }

    public static int getAppId() {
        return impl.getAppId();
    }

    /**
     * Moves switchToBdtracker from -1 (unset) to 1 or 0. Passing false does not put the new
     * strategy back if legacy was selected earlier.
     */
    public static void setSwitchToBdtracker(boolean useLegacy) {
        DeviceRegisterManager.switchToBdtracker = useLegacy ? 1 : 0;
        if (useLegacy) {
            // use legacy device register strategy
            DeviceRegisterManager.impl = DeviceRegisterManager.legacyImpl;
        }
    }

    public static String getAppVersionMinor() {
        return appVersionMinor;
    }

    public static void setLoaded(boolean loaded) {
        DeviceRegisterManager.loaded = loaded;
    }

    public static DeviceRegisterStrategy getLegacyImpl() {
        return legacyImpl;
    }

    // 获取渠道号
    public static String getChannel(Context context) {
        return impl.getChannel(context);
    }

    /**
     * Uses the stored application context, which is null until init or setApplicationContext runs.
     */
    public static void reloadDeviceInfo() {
        impl.reloadDeviceInfo(appContext);
    }

    public static String getUdid() {
        return impl.getUdid();
    }

    public static void flushEvents() {
        impl.flushEvents();
    }

    public static String getSessionId() {
        return impl.getSessionId();
    }

    public static void setExtraTag(Context context, String extraTag) {
        impl.setExtraTag(context, extraTag);
    }

    public static String getDeviceId() {
        return impl.getDeviceId();
    }

    public static String getDid() {
        return impl.getDid();
    }

    public static boolean sendConfig(Context context, JSONObject abConfig, boolean addMoreInfo) {
        return impl.sendConfig(context, abConfig, addMoreInfo);
    }

    public static String getInstallId() {
        return impl.getInstallId();
    }

    public static String getVersionName() {
        return impl.getVersionName();
    }

    public static String getAbVersion() {
        return impl.getAbVersion();
    }

    public static void setCustomHeaders(Map<String, String> customHeaders) {
        impl.setCustomHeaders(customHeaders, appContext);
    }

    public static String getUserAgent(Context ctx) {
        return impl.getUserAgent(ctx);
    }

    // Logs an error when the switch has not been set yet.
    public static boolean isSwitchToBdtracker() {
        // Below zero means setSwitchToBdtracker was never called; the method still returns false
        // then.
        if (switchToBdtracker < 0) {
            Logger.e("DeviceRegisterManager", Log.getStackTraceString(
                    new RuntimeException("SwitchToBdtracker has not been set!")));
        }
        return switchToBdtracker > 0;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean getDeferred() {
        return deferred;
    }

    /**
     * Any Throwable from impl.init is logged and swallowed, so init still goes on to
     * startRegistration after a failed impl.init.
     */
    private DeviceRegisterManager(boolean initTest, boolean directInitTest) {
        try {
            impl.init(
                    appContext,
                    childMode,
                    initTest,
                    directInitTest
            );
        } catch (Throwable ex) {
            Log.e("BDInstall", "error when init ", ex);
            ex.printStackTrace();
        }
    }

    private void startRegistration(final Context context) {
        impl.start(context);
    }

    /**
     * Read by the constructor; set through setLegacyChildMode.
     */
    private static boolean childMode = false;

    private static Context appContext;

    /**
     * Empty until setAppVersionMinorValue is called.
     */
    private static volatile String appVersionMinor = "";

    private static boolean started = false;

    private static volatile TimeProvider timeProvider = new TimeProvider.DefaultTimeProvider();

    /**
     * Created once in init; volatile so the unlocked first check in double-checked locking sees a
     * fully built object.
     */
    private static volatile DeviceRegisterManager instance;

    private static volatile boolean initialized;

    /**
     * -1 unset, 0 new strategy, 1 legacy strategy.
     */
    private static volatile int switchToBdtracker = -1;

    private static volatile boolean enabled = true;

    private static volatile boolean deferred;

    private static volatile boolean loaded;

    /**
     * Target of every forwarding call; replaced by legacyImpl when setSwitchToBdtracker(true) is
     * called.
     */
    private static DeviceRegisterStrategy impl = new NewDeviceRegisterStrategy();

    private static DeviceRegisterStrategy legacyImpl = new LegacyDeviceRegisterStrategy();
}
