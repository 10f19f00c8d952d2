/*
 * Holds process-wide static settings for the Flutter container: feature flags, the base API URL,
 * and a shared string map of host app info that the getters read. addCommonAppInfo fills the map,
 * getCommonAppInfo refreshes it from VesselManager, and ensureDeviceInfo completes it with screen
 * metrics. The static initializer detects the Flutter embedding by probing for a class. It also
 * turns the debug flag and logging off until setApkDebuggable is called.
 */
package com.bytedance.flutter.vessel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.flutter.vessel.bridge.api.device.DeviceUtils;
import com.bytedance.flutter.vessel.utils.log.VesselLog;

import java.util.HashMap;
import java.util.Map;

public class VesselEnvironment {


    public static final String VESSEL_VERSION = "1.0.0";
    public static final String FLUTTER_VERSION = "1.12.13";
    /**
     * Set to true in the static block only when io.flutter.view.IFlutterView can be loaded.
     */
    public static boolean isOneOneTwoVersion = false;

    public static boolean preTransViewSizeOnFragment = false;
    public static boolean preTransViewSizeOnActivity = false;
    public static boolean enableDelayPreCreateEngine = false;
    public static boolean enableShellInitOpt = false;
    public static boolean disableAccessibility = false;
    public static boolean enableMockTest = false;
    public static boolean enableMultiChannel = false;
    public static boolean IS_OVERSEA = false;

    /**
     * Starts as true, but the static block resets it to false. isApkDebuggable consults the
     * manifest only while it is true.
     */
    private static boolean isApkDebug = true;


    static {
        try {
            // Loading succeeds only where the embedding ships this interface. Its absence is
            // silently ignored and leaves the flag false.
            Class.forName("io.flutter.view.IFlutterView");
            isOneOneTwoVersion = true;
        } catch (ClassNotFoundException e) {
        }
        // Runs after the field initializer above, so it overrides isApkDebug's initial true and
        // disables logging by default.
        setApkDebuggable(false);
    }

    //宿主写在appinfo里的key
    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_IS_BOE = "isBoe";
    public static final String KEY_DEBUG_MODE = "debugMode";
    public static final String KEY_SDK_VERSION = "sdkVersion";

    //宿主传给sdk的key
    public static final String KEY_SESSION_KEY = "sessionKey";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_INSTALL_ID = "installId";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_APP_NAME = "appName";

    public static final String KEY_SCREEN_DPR = "devicePixelRatio";
    public static final String KEY_SCREEN_WIDTH = "screenWidth";
    public static final String KEY_SCREEN_HEIGHT = "screenHeight";

    public static final String KEY_FLUTTER_VERSION = "flutterVersion";
    public static final String KEY_FLUTTER_PLUGIN_NAME = "flutterPluginName";
    public static final String KEY_PLUGIN_VERSION_CODE = "pluginVersionCode";
    public static final String KEY_UPDATE_VERSION_CODE = "updateVersionCode";
    public static final String KEY_HOST_ABI_BIT = "hostAbiBit";


    private static String sBaseApiUrl = "https://wrong.url.com";

    /**
     * Shared by every getter. Values are strings, so numeric entries are parsed on each read.
     */
    private static Map<String, String> appInfo = new HashMap<>();
    private static Map<String, String> dillRoutePluginMap = new HashMap<>();


    public static String getSdkVersion() {
        return "3.0.0.7";
    }

    public static void addCommonAppInfo(Map<String, String> aCommonAppInfo) {
        // Null is ignored, and later entries overwrite earlier values for the same key.
        if (aCommonAppInfo == null) {
            return;
        }
        appInfo.putAll(aCommonAppInfo);
    }

    /**
     * Returns the live map, so any change made by a caller affects every later lookup. The host's
     * app info is merged in again first, so ids that arrive after start are current.
     */
    public static Map<String, String> getCommonAppInfo() {
        addCommonAppInfo(VesselManager.getInstance().appInfo());
        return appInfo;
    }

    public static void openLog(boolean enable) {
        VesselLog.openLog(enable);
    }

    /**
     * Returns false when there is no context or the flag is off. Otherwise it replaces the flag
     * with the manifest's FLAG_DEBUGGABLE bit. Once that bit reads clear, later calls stay false
     * until setApkDebuggable(true).
     */
    public static boolean isApkDebuggable() {
        Context context = VesselManager.getInstance().getContext();
        if (context == null) {
            return false;
        }
        if (!isApkDebug) {
            return isApkDebug;
        }
        try {
            // 判断APP是否为调试模式
            isApkDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while reading the application info counts as debuggable and leaves the
            // flag unchanged.
            return true;
        }
        return isApkDebug;
    }

    public static void setApkDebuggable(boolean debug) {
        isApkDebug = debug;
        openLog(debug);
    }

    /**
     * 是否是test channel.
     *
     * @return 根据配置的channel 字段对应的值判断.
     */
    public static boolean isTestChannel() {
        // Only the exact channel "local_test" counts, and a missing key gives false.
        if (appInfo == null || !appInfo.containsKey(KEY_CHANNEL)) {
            return false;
        }
        String test = "local_test";
        return TextUtils.equals(test, appInfo.get(KEY_CHANNEL));
    }

    public static String getAppId() {
        return appInfo.get(KEY_APP_ID);
    }

    /**
     * 获取通用的参数值.
     *
     * @param paramName 参数名称
     * @return 参数值
     */
    public static String getCommonAppValue(String paramName) {
        return appInfo.get(paramName);
    }

    public static void setBaseApiUrl(String baseApi) {
        sBaseApiUrl = baseApi;
    }

    public static String getBaseApiUrl() {
        return sBaseApiUrl;
    }

    /**
     * 宿主32/64位.
     *
     * @return 32 or 64，未设置时为 0
     */
    public static int getHostAbiBit() {
        if (appInfo != null && appInfo.containsKey(KEY_HOST_ABI_BIT)) {
            // A non-numeric value makes parseInt throw NumberFormatException to the caller. The
            // two getters below parse the same way, and all three return 0 when the key is absent.
            return Integer.parseInt(appInfo.get(KEY_HOST_ABI_BIT));
        }
        return 0;
    }

    /**
     * 获取传递进来的更新版本号.对于update不做进一步校验.
     *
     * @return 更新的版本号
     */
    public static int getUpdateVersionCode() {
        if (appInfo != null && appInfo.containsKey(KEY_UPDATE_VERSION_CODE)) {
            return Integer.parseInt(appInfo.get(KEY_UPDATE_VERSION_CODE));
        }
        return 0;
    }

    /**
     * get plugin version code
     *
     * @return 插件的版本号
     */
    public static int getPluginVersionCode() {
        if (appInfo != null && appInfo.containsKey(KEY_PLUGIN_VERSION_CODE)) {
            return Integer.parseInt(appInfo.get(KEY_PLUGIN_VERSION_CODE));
        }
        return 0;
    }

    /**
     * 获取设备屏幕相关信息
     */
    public static void ensureDeviceInfo(Context context) {
        // Runs once: the presence of the DPR key marks the metrics as filled, so later calls
        // change nothing, even with another context.
        if (appInfo != null && !appInfo.containsKey(KEY_SCREEN_DPR)) {
            // Dividing the pixel size of 16dp by 16 gives the density ratio. For example, 48px /
            // 16 = 3.0, which is stored as "3.0".
            float defaultDPI = DeviceUtils.dp2px(16.0F);
            appInfo.put(KEY_SCREEN_DPR, String.valueOf(defaultDPI / 16));
            appInfo.put(KEY_SCREEN_WIDTH, String.valueOf(DeviceUtils.getScreenWidth(context)));
            appInfo.put(KEY_SCREEN_HEIGHT, String.valueOf(DeviceUtils.getScreenHeight(context)));
        }
    }
}
