/*
 * Declares everything DeviceRegisterManager can ask of a registration backend: the lifecycle
 * (init, start, onPause, onResume), many settings, child-mode switching, queued events and getters
 * for the ids. The shown implementations hold no server logic: ids come from stored preferences
 * and the getters return whatever was last loaded or cleared.
 */
package com.ss.android.deviceregister;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.applog.monitor.MonitorListener;
import com.ss.android.deviceregister.core.HeaderProvider;
import com.ss.android.deviceregister.core.RegistrationListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * What DeviceRegisterManager delegates to: the new strategy, or the legacy one after
 * setSwitchToBdtracker(true).
 */
public interface DeviceRegisterStrategy {
    /**
     * In NewDeviceRegisterStrategy this keeps the application context, turns child mode on if it
     * is already on or the argument asks for it, and loads the stored ids; initTest and
     * directInitTest are not read there.
     */
    void init(Context context, boolean childMode, boolean initTest, boolean directInitTest);
    void start(Context context);
    boolean isNewUser();
    boolean isRegistered();
    boolean hasPermission(Context context);
    void onPause(Context context);
    void onResume(Context context);
    /**
     * In NewDeviceRegisterStrategy the clear runs at once, and the callback is posted to the main
     * thread after delayMs, with a negative delay treated as 0.
     */
    void setChildModeWithCallback(boolean childMode, long delayMs, RegisterCallback callback);
    void setChildModeBeforeInit(boolean childMode);
    /**
     * Returns true only when the mode really changed, in which case the stored ids are dropped;
     * asking for the current mode returns false and keeps them.
     */
    boolean clearWhenSwitchChildMode(boolean childMode);
    void setHeaderInfo(Context context, JSONObject headerInfo);
    void setAccount(Context context, Account account);
    void setAnonymous(boolean anonymous);
    void setPrivacyMode(boolean privacyMode);
    void setAppContext(common.host.app.context.AppContext appContext);
    void setAppId(int appId);
    int getAppId();
    void setAppVersionMinor(String versionMinor);
    void setChannel(String channel);
    String getChannel(Context context);
    void setChannelProvider(ChannelProvider provider);
    void setMonitor(Context context, MonitorListener listener);
    void setRegisterHeader(HeaderProvider headerProvider);
    void setUserUniqueId(String userUniqueId);
    void setFilters(String[] ignoreKeys, String ignoreValue);
    void setRegion(String region);
    void setEncryptEnabled(boolean enabled);
    void setRegistrationListener(RegistrationListener listener);
    void setAppLogEnabled(boolean appLogEnabled);
    void restoreState(Bundle bundle);
    void addListener(DeviceRegisterManager.DeviceRegisterListener listener);
    void enableSync(Context context, boolean enable);
    void onEvent(Context context, String event);
    void setHost(String host);
    void setSessionTag(String sessionTag);
    void reloadDeviceInfo(Context context);
    String getUdid();
    /**
     * Queued onEvent data stays queued until a monitor listener accepts it here.
     */
    void flushEvents();
    String getSessionId();
    void setExtraTag(Context context, String extraTag);
    String getDeviceId();
    String getDid();
    /**
     * NewDeviceRegisterStrategy always returns false without sending anything.
     */
    boolean sendConfig(Context context, JSONObject abConfig, boolean addMoreInfo);
    String getInstallId();
    String getVersionName();
    String getAbVersion();
    void setCustomHeaders(Map<String, String> customHeaders, Context context);
    String getUserAgent(Context context);
}
