/*
 * Lazily created singleton that keeps plugin bookkeeping in the "plugin_meta_data"
 * SharedPreferences. It holds MD5 strings, deleted and offline flags, host version bounds per
 * plugin version, per-version boolean flags, and a global host ABI, update version code and ROM
 * record that are not tied to any package. Keys join a prefix, the package and sometimes a version
 * with "_" or "-". Writes use apply(), so they are persisted asynchronously but are visible at
 * once to later reads through the same prefs instance.
 */
package com.bytedance.mira.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.mira.MiraContextHolder;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.plugin.PluginManager;

public class PluginMetaManager {
    private static final String MD5 = "MD5_";
    private static final String HOST_ABI = "HOST_ABI";
    /**
     * Unlike most keys, this one has no package part, so a single update version code is shared by
     * all plugins.
     */
    private static final String UPDATE_VERSION_CODE = "__UPDATE_VERSION_CODE__";
    private static final String ROM_LAST = "ROM_LAST";

    private static final String OFFLINE_PREFIX = "OFFLINE";
    private static final String DELETE_PREFIX = "DELETED";
    private static final String HOST_MAX_PREFIX = "HOST_MAX";
    private static final String HOST_MIN_PREFIX = "HOST_MIN";

    private static volatile PluginMetaManager instance;

    private SharedPreferences prefs;

    private PluginMetaManager() {
        prefs = MiraContextHolder.getContext().getSharedPreferences("plugin_meta_data", Context.MODE_PRIVATE);
    }

    public static PluginMetaManager getInstance() {
        if (instance == null) {
            synchronized (PluginMetaManager.class) {
                if (instance == null) {
                    instance = new PluginMetaManager();
                }
            }
        }
        return instance;
    }

    public void clearDeleted(String pluginPackage) {
        Editor editor = prefs.edit();
        editor.remove(DELETE_PREFIX + "_" + pluginPackage);
        editor.apply();
    }

    /**
     * 获取插件当前版本对应的宿主最大版本，未设置或为 0 时返回 Integer.MAX_VALUE
     */
    public int getHostMaxVersion(String pluginPackage, int currentPluginVersion) {
        // Key example: plugin "p" at version 3 reads "HOST_MAX_p_3"; a missing key and a stored 0
        // both mean there is no upper bound.
        int ret = prefs.getInt(HOST_MAX_PREFIX + "_" + pluginPackage + "_" + currentPluginVersion, Integer.MAX_VALUE);
        if (ret == 0) {
            ret = Integer.MAX_VALUE;
        }
        return ret;
    }

    /**
     * 获取插件当前版本对应的宿主最小版本，未设置时返回 0
     */
    public int getHostMinVersion(String pluginPackage, int currentPluginVersion) {
        return prefs.getInt(HOST_MIN_PREFIX + "_" + pluginPackage + "_" + currentPluginVersion, 0);
    }

    public String getMd5(String pluginPackage) {
        return prefs.getString(MD5 + pluginPackage, "");
    }

    public boolean isDeleted(String pluginPackage) {
        return prefs.getBoolean(DELETE_PREFIX + "_" + pluginPackage, false);
    }

    public boolean isOffline(String pluginPackage) {
        // The offline tag from PluginManager is part of the key, so flags written under one tag
        // are not seen under another.
        String key = OFFLINE_PREFIX + "_" + PluginManager.getInstance().getOfflineTag() + "_" + pluginPackage;
        return prefs.getBoolean(key, false);
    }

    // 仅在插件管理器支持离线时才读取离线标记
    public boolean isOfflineEnabled(String pluginPackage) {
        if (!PluginManager.getInstance().isOfflineSupported(pluginPackage)){
            return false;
        }
        return isOffline(pluginPackage);
    }

    public boolean isHostAbiUpdated() {

        // Compares the global HOST_ABI entry, read as empty when missing, with the current host
        // ABI, and logs both values.
        boolean abiUpdate = !TextUtils.equals(prefs.getString(HOST_ABI, ""), MiraContextHolder.getHostAbi());
        MiraLogger.log("mira/init", "MetaManager isHostAbiUpdate HOST_ABI=" + prefs.getString(HOST_ABI, "") + ", "
                + MiraContextHolder.getHostAbi() + ", result=" + abiUpdate);

        return abiUpdate;
    }

    public boolean isUpdateVersionNewer(int versionCode) {
        // With no stored value, the default of -1 makes any versionCode of 0 or more count as
        // newer.
        return versionCode > prefs.getInt(UPDATE_VERSION_CODE, -1);
    }

    public boolean isVersionFlagSet(String pluginPackage, int versionCode) {
        return prefs.getBoolean(pluginPackage + "-" + versionCode, false);
    }

    public boolean checkRomUpdated() {
        String romLast = prefs.getString(ROM_LAST, "");
        String romCurrent = Build.VERSION.INCREMENTAL;
        // Records the current build before returning, so only the first call after a build change
        // returns true. For example, stored "A" with current "B" returns true and stores "B", and
        // a second call then returns false.
        Editor editor = prefs.edit();
        editor.putString(ROM_LAST, romCurrent);
        editor.apply();
        return !(TextUtils.isEmpty(romLast) || TextUtils.isEmpty(romCurrent)) && !romLast.equals(romCurrent);
    }

    public void markDeleted(String pluginPackage) {
        Editor editor = prefs.edit();
        editor.putBoolean(DELETE_PREFIX + "_" + pluginPackage, true);
        editor.apply();
    }

    public void setVersionFlag(String pluginPackage, int versionCode, boolean flag) {
        Editor editor = prefs.edit();
        // Key example: package "p" at version 3 gives "p-3"; clearing the flag removes the key, so
        // isVersionFlagSet falls back to false.
        String key = pluginPackage + "-" + versionCode;
        if (flag) {
            editor.putBoolean(key, true);
        } else {
            editor.remove(key);
        }
        editor.apply();
    }

    public void setMd5(String pluginPackage, String md5) {
        Editor editor = prefs.edit();
        editor.putString(MD5 + pluginPackage, md5);
        editor.apply();
    }
}
