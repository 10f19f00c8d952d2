/*
 * Lazily created singleton that stores per-plugin metadata in the "plugin_meta_data_kv"
 * SharedPreferences: the host ABI, an update version code and the ROM incremental build last
 * recorded for each plugin package. Each key is a fixed prefix plus the package name, so packages
 * never share entries. The is* methods only compare stored values with current ones and write
 * nothing back. Callers must invoke the matching set* method afterwards to record the current
 * state.
 */
package com.bytedance.mira.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.mira.MiraContextHolder;
import com.bytedance.mira.log.MiraLogger;

public class MetaKvManager {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance.
     */
    private static volatile MetaKvManager instance;

    private SharedPreferences prefs;

    private MetaKvManager() {
        prefs = MiraContextHolder.getContext().getSharedPreferences("plugin_meta_data_kv", Context.MODE_PRIVATE);
    }

    public static MetaKvManager getInstance() {
        if (instance == null) {
            synchronized (PluginMetaManager.class) {
                if (instance == null) {
                    instance = new MetaKvManager();
                }
            }
        }
        return instance;
    }

    public boolean hasHostAbi(String pluginPackage){
        return !TextUtils.isEmpty(prefs.getString("HOST_ABI_" + pluginPackage, ""));
    }

    public boolean hasUpdateVersion(String pluginPackage) {
        // -1 is the default for a missing key, so a stored -1 also counts as unset.
        return prefs.getInt("UPDATE_VERSION_CODE_" + pluginPackage, -1) != -1;
    }

    public boolean hasRomLast(String pluginPackage) {
        return !TextUtils.isEmpty(prefs.getString("ROM_LAST_" + pluginPackage, ""));
    }

    public boolean isHostAbiUpdated(String pluginPackage) {

        boolean abiUpdate = !TextUtils.equals(prefs.getString("HOST_ABI_" + pluginPackage, ""), MiraContextHolder.getHostAbi());
        MiraLogger.log("mira/init", "MetaManager isHostAbiUpdate HOST_ABI=" + prefs.getString("HOST_ABI_" + pluginPackage, "") + ", " + MiraContextHolder.getHostAbi() + ", result=" + abiUpdate);

        return abiUpdate;
    }

    public boolean isUpdateVersionNewer(String pluginPackage, int versionCode) {
        // An unset value reads as -1, so for example versionCode 0 counts as newer for a plugin
        // with no record, while an equal stored version does not.
        return versionCode > prefs.getInt("UPDATE_VERSION_CODE_" + pluginPackage, -1);
    }

    public boolean isRomUpdated(String pluginPackage) {
        String romLast = prefs.getString("ROM_LAST_" + pluginPackage, "");
        String romCurrent = Build.VERSION.INCREMENTAL;
        // An unrecorded package or an empty current build string never counts as updated; for
        // example, stored "A" with current "B" returns true.
        return !(TextUtils.isEmpty(romLast) || TextUtils.isEmpty(romCurrent)) && !TextUtils.equals(romLast, romCurrent);
    }

    public void setHostAbiUpdated(String pluginPackage){
        String oldHostAbi = prefs.getString("HOST_ABI_" + pluginPackage, "");
        Editor editor = prefs.edit();
        editor.putString("HOST_ABI_" + pluginPackage, MiraContextHolder.getHostAbi());
        editor.apply();

        MiraLogger.log("mira/init", "MetaManager setHostAbiUpdated HOST_ABI=" + oldHostAbi + " --> " + MiraContextHolder.getHostAbi());
    }

    public void setUpdateVersionCode(String pluginPackage, int versionCode){
        Editor editor = prefs.edit();
        editor.putInt("UPDATE_VERSION_CODE_" + pluginPackage, versionCode);
        editor.apply();
    }

    public void setRomLast(String pluginPackage) {
        Editor editor = prefs.edit();
        editor.putString("ROM_LAST_" + pluginPackage, Build.VERSION.INCREMENTAL);
        editor.apply();
    }
}
