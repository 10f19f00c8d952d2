/*
 * Default connectivity service that classifies the active network and pushes changes to Flutter.
 * The constructor registers a broadcast receiver, and each connectivity or wifi broadcast reruns
 * checkConnectivity. That method maps the active network to wifi, mobile or none and, through
 * setNetworkType, posts a Connectivity.typeChanged event only when the value differs from the last
 * one. The static getNetworkType(Context) gives a finer grading of mobile generations, and
 * getWifiName reports the current SSID or a status text.
 */
package com.bytedance.flutter.vessel.host.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.host.api.device.IHostConnectivityService;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;

public class DefaultConnectivityImpl implements IHostConnectivityService {

    /**
     * Ordinals are the values sent to Flutter and returned by checkConnectivity: wifi 0, mobile 1,
     * none 2, so reordering these changes the reported numbers.
     */
    private enum ConnectivityResult {
        wifi,
        mobile,
        none
    }

    private enum NetworkType {
        UNKNOWN(-1),
        NONE(0),
        WIFI(1),
        MOBILE_2G(2),
        MOBILE_3G(3),
        MOBILE_4G(4),
        MOBILE_5G(5);

        final int nativeInt;

        NetworkType(int nativeInt) {
            this.nativeInt = nativeInt;
        }

        public int getValue() {
            return nativeInt;
        }
    }

    /**
     * Guards against registering a second receiver from this instance.
     */
    private boolean mIsReceiverRegisted = false;

    /**
     * Last reported ordinal, starting at none (2), so a first check that also finds no connection
     * posts no event.
     */
    private int mNetworkType = ConnectivityResult.none.ordinal();


    private final Context mContext;
    private final ConnectivityManager mConnectivityManager;
    private final WifiManager mWifiManager;

    public DefaultConnectivityImpl(Context context) {
        mContext = context;
        mConnectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        registerReceiver(context);
    }

    /**
     * WiMAX and Ethernet are reported as wifi; any type not listed, such as Bluetooth or VPN,
     * becomes none.
     */
    private static ConnectivityResult getNetworkType(int type) {
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
                return ConnectivityResult.mobile;
            case ConnectivityManager.TYPE_WIFI:
                return ConnectivityResult.wifi;
            case ConnectivityManager.TYPE_WIMAX:
            case ConnectivityManager.TYPE_ETHERNET:
                return ConnectivityResult.wifi;
        }

        return ConnectivityResult.none;
    }

    /**
     * Reflectively calls getServiceState on the manager's runtime class, then scans the returned
     * object's declared methods for getNrStatus or getNrState and invokes the first one found.
     * Only a result of 3 sets the flag. A missing method or any exception leaves false, so LTE is
     * then graded 4G.
     */
    private static boolean isNRConnected(TelephonyManager tm) {
        boolean isNRConnected = false;
        try {
            Class c;
            Method m;
            String serviceStateClassName = tm.getClass().getName();
            c = Class.forName(serviceStateClassName);
            m = c.getDeclaredMethod("getServiceState");
            Object serviceStateObject = m.invoke(tm);

            serviceStateClassName = serviceStateObject.getClass().getName();
            c = Class.forName(serviceStateClassName);
            Method[] methods = c.getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals("getNrStatus") || method.getName().equals("getNrState")) {
                    method.setAccessible(true);
                    int nrStatus = (int) method.invoke(serviceStateObject);
                    if (nrStatus == 3) {
                        isNRConnected = true;
                    }
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNRConnected;
    }

    /**
     * Uses isAvailable rather than the isConnected check used by checkConnectivity. Only wifi and
     * mobile are graded; any other active type yields UNKNOWN, and any Throwable yields NONE.
     */
    public static NetworkType getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                return NetworkType.NONE;
            }
            int type = info.getType();
            if (ConnectivityManager.TYPE_WIFI == type) {
                return NetworkType.WIFI;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        // LTE下可能处于5G非独立组网
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isNRConnected(telephonyManager)) {
                            return NetworkType.MOBILE_5G;
                        }
                        return NetworkType.MOBILE_4G;
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        return NetworkType.MOBILE_4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return NetworkType.MOBILE_5G;/*min SDK 29*/
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return NetworkType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return NetworkType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return NetworkType.MOBILE_3G;
                    case 19: /* LTE_CA */
                        return NetworkType.MOBILE_4G;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return NetworkType.MOBILE_3G;
                    // Any mobile subtype not matched above, including unknown ones, is graded 2G.
                    default:
                        return NetworkType.MOBILE_2G;
                }
            } else {
                return NetworkType.UNKNOWN;
            }
        } catch (Throwable e) {
            return NetworkType.NONE;
        }
    }

    private void registerReceiver(Context context) {
        // A null context skips registration and leaves the flag false, so a later call could still
        // register.
        if (!mIsReceiverRegisted && context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            context.getApplicationContext().registerReceiver(new NetworkConnectChangeReceiver(), filter);
            mIsReceiverRegisted = true;
        }
    }

    class NetworkConnectChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check repeats the filter, so only these three broadcasts trigger a
            // recheck, and the recheck itself posts any change.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) ||
                    WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()) ||
                    WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                setNetworkType(checkConnectivity());
            }
        }
    }

    /**
     * Example: a switch from wifi to mobile changes the value from 0 to 1 and posts {"type":1};
     * repeated broadcasts with the same result post nothing.
     */
    private void setNetworkType(int type) {
        if (mNetworkType != type) {
            mNetworkType = type;
            JsonObject params = new JsonObject();
            params.addProperty("type", type);
            VesselBridgeManager.postEventToFlutter(null, "Connectivity.typeChanged", params);
        }
    }

    @Override
    public int checkConnectivity() {
        ConnectivityResult result = ConnectivityResult.none;
        try {
            // An active network that exists but is not connected, or any exception while reading
            // it, counts as none.
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                result = getNetworkType(networkInfo.getType());
            }
        } catch (Exception e) {
        }
        // A direct call also updates the stored value and may post an event, besides returning the
        // value.
        setNetworkType(result.ordinal());
        return result.ordinal();
    }

    @Override
    public String getWifiName() {
        String name = null;
        WifiInfo wifiInfo = mWifiManager != null ? mWifiManager.getConnectionInfo() : null;
        if (wifiInfo != null) {
            name = wifiInfo.getSSID();
            if (name != null) {
                // The placeholder SSID is replaced by a status text chosen from the wifi
                // NetworkInfo: connected means the name was withheld, otherwise wifi is down.
                // Without a wifi manager or connection info, the result is null.
                if ("<unknown ssid>".equals(name)) {
                    boolean isWifiConnected = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
                    name = isWifiConnected ? "no permission." : "wifi is not connected.";
                } else {
                    // SSIDs come wrapped in double quotes, which are stripped, so "Home" becomes
                    // Home.
                    name = name.replaceAll("\"", "");
                }
            }
        }
        return name;
    }
}
