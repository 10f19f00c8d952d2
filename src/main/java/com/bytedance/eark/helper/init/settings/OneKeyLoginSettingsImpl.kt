/*
 * Implements OneKeyLoginSettings over the key-value store mStorage, using the single key
 * onekey_login_config. updateSettings copies that key's JSON text from incoming SettingsData into
 * mStorage and drops the cached object. getOneKeyLoginConfig then serves the cached object;
 * failing that, it parses the stored text with Gson and caches the result; failing that, it caches
 * and returns a default. When no SettingsData is passed, updateSettings uses a version record kept
 * under a per-class key to decide whether to load data itself.
 */
package com.bytedance.eark.helper.init.settings

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.news.common.settings.api.g_2
import com.bytedance.news.common.settings.f.e_2
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

class `OneKeyLoginSettings$$Impl`(private val mStorage: g_2?) :
    OneKeyLoginSettings {
    private var mStickySettings: ConcurrentHashMap<String, Any>
    private var mTransientSettings: ConcurrentHashMap<String, Any>
    /**
     * Holds the parsed CarrierConfigs under the setting key; ConcurrentHashMap rejects null
     * values, so every put below first checks for null.
     */
    private var mCachedSettings: ConcurrentHashMap<String, Any>
    private var mInstanceCreator: com.bytedance.news.common.settings.f.c
    private var mExposedManager: com.bytedance.news.common.settings.api.j.a
    private var iEnsure: IEnsure?

    init {
        mStickySettings = ConcurrentHashMap()
        mTransientSettings = ConcurrentHashMap()
        mCachedSettings = ConcurrentHashMap()
        // Yields a fresh CarrierConfigs for that class and null for any other class; the default
        // lookups below always request CarrierConfigs.
        mInstanceCreator = object : com.bytedance.news.common.settings.f.c {
            override fun <T> create(c: Class<T>?): T? {
                if (c === CarrierConfigs::class.java) {
                    return CarrierConfigs() as T
                }
                return null
            }
        }
        mExposedManager =
            com.bytedance.news.common.settings.api.j.a.b(com.bytedance.news.common.settings.f.a.b())
        iEnsure = ServiceManager.getService(
            IEnsure::class.java
        )
    }

    /**
     * Reads in three tiers: the cached object, then the stored JSON text, then a default. The
     * parse path returns null, uncached, when Gson yields null for the stored text, for example an
     * empty string.
     */
    override fun getOneKeyLoginConfig(): CarrierConfigs? {
            mExposedManager.d("onekey_login_config")
            var b = mCachedSettings.containsKey(
                "onekey_login_config"
            )
            if (b) {
                var value =
                    mCachedSettings["onekey_login_config"] as CarrierConfigs?
                if (value == null) {
                    value = com.bytedance.news.common.settings.f.b.a(
                        CarrierConfigs::class.java,
                        mInstanceCreator
                    )
                        .createDefault()
                    if (iEnsure != null) {
                        iEnsure!!.ensureNotReachHere(
                            "value == null onekey_login_config"
                        )
                    }
                }
                return value
            } else if (mStorage != null && mStorage!!.contains(
                    "onekey_login_config"
                )
            ) {
                val json =
                    mStorage!!.a(
                        "onekey_login_config"
                    )
                try {
                    val value: CarrierConfigs? =
                        GSON.fromJson(
                            json,
                            object :
                                TypeToken<CarrierConfigs>() {}.type
                        )
                    if (value != null) {
                        mCachedSettings[
                            "onekey_login_config"
                        ] =
                            value
                    }
                    return value
                } catch (e: Exception) {
                    val value = com.bytedance.news.common.settings.f.b.a(
                        CarrierConfigs::class.java,
                        mInstanceCreator
                    )
                        .createDefault()
                    if (iEnsure != null) {
                        iEnsure!!.ensureNotReachHere(
                            e,
                            "gson from json error$json"
                        )
                    }
                    e.printStackTrace()
                    if (value != null) {
                        mCachedSettings[
                            "onekey_login_config"
                        ] =
                            value
                    }
                    return value
                }
            } else {
                // When nothing is cached or stored yet, the default is cached, so later stored
                // text is used only after updateSettings clears this entry.
                val value =
                    com.bytedance.news.common.settings.f.b.a(
                        CarrierConfigs::class.java,
                        mInstanceCreator
                    )
                        .createDefault()
                if (value != null) {
                    mCachedSettings[
                        "onekey_login_config"
                    ] =
                        value
                }
                return value
            }
        }

    /**
     * Data passed in is written through directly. A null argument makes the method use the version
     * record in sps to decide whether to load SettingsData from the e_2 store.
     */
    public override fun updateSettings(storage: SettingsData?) {
        var storage = storage
        val sps =
            com.bytedance.news.common.settings.f.g_2.b(com.bytedance.news.common.settings.f.a.b())
        if (storage == null) {
            // The stored version tells whether the settings were already migrated for this build
            if (VERSION == sps.d("onekey_login_config_com.bytedance.eark.helper.init.settings.OneKeyLoginSettings")) {
                val isSame =
                    sps.g("onekey_login_config_com.bytedance.eark.helper.init.settings.OneKeyLoginSettings", "")
                // When the stored version matches and sps.g is true, data is loaded
                // unconditionally. Otherwise data is loaded only when mExposedManager.c() is true
                // and sps.f is false, and sps.i is then called for the same key.
                if (isSame) {
                    storage = e_2.b(com.bytedance.news.common.settings.f.a.b()).c("")
                } else {
                    try {
                        if (storage == null) {
                            if (mExposedManager.c() && !sps.f("onekey_login_config_com.bytedance.eark.helper.init.settings.OneKeyLoginSettings")) {
                                storage = e_2.b(
                                    com.bytedance.news.common.settings.f.a.b()
                                ).c("")
                                sps.i("onekey_login_config_com.bytedance.eark.helper.init.settings.OneKeyLoginSettings")
                            }
                        }
                    } catch (t: Throwable) {
                        if (iEnsure != null) {
                            iEnsure!!.ensureNotReachHere(
                                t,
                                "isUseOneSpForAppSettings error"
                            )
                        }
                    }
                }
            } else {
                // A version mismatch always loads data and then records VERSION with sps.j, so the
                // next null-argument call takes the branch above. When mExposedManager.c() is
                // true, VERSION is written only if data was found.
                storage = e_2.b(com.bytedance.news.common.settings.f.a.b()).c("")
                try {
                    if (mExposedManager.c()) {
                        if (storage != null) {
                            sps.j("onekey_login_config_com.bytedance.eark.helper.init.settings.OneKeyLoginSettings", VERSION)
                        }
                    } else {
                        sps.j("onekey_login_config_com.bytedance.eark.helper.init.settings.OneKeyLoginSettings", VERSION)
                    }
                } catch (t: Throwable) {
                    if (storage != null) {
                        sps.j(
                            "onekey_login_config_com.bytedance.eark.helper.init.settings.OneKeyLoginSettings",
                            VERSION
                        )
                    }
                    if (iEnsure != null) {
                        iEnsure!!.ensureNotReachHere(
                            t,
                            "isUseOneSpForAppSettings error"
                        )
                    }
                }
            }
        }
        if (storage != null && mStorage != null) {
            val json = storage.appSettings
            // org.json's optString returns a nested object as its JSON text, which is the form
            // getOneKeyLoginConfig later parses with Gson. Removing the cached object makes the
            // next read pick up the new text.
            if (json != null && json.has("onekey_login_config")) {
                mStorage!!.putString(
                    "onekey_login_config", json.optString(
                        "onekey_login_config"
                    )
                )
                mCachedSettings.remove(
                    "onekey_login_config"
                )
            }
            // These two calls run whenever data and mStorage are both present, even if the key was
            // absent, so the token is saved regardless.
            mStorage.apply()
            sps.k(
                "onekey_login_config_com.bytedance.eark.helper.init.settings.OneKeyLoginSettings",
                storage.token
            )
        }
    }

    companion object {
        /**
         * Compared with the value stored in sps to pick a branch in updateSettings; changing it
         * sends the next null-argument call down the reload branch.
         */
        private const val VERSION = 1371183390
        private val GSON = Gson()
    }
}
