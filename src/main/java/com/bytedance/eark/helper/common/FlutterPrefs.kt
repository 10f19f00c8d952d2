/*
 * Reads values that Flutter's shared preferences stored in the app's private
 * FlutterSharedPreferences file.
 */
package com.bytedance.eark.helper.common

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.eark.helper.App

/**
 * Gives an empty string when no value is stored under the prefixed key.
 */
fun getFlutterPreference(key: String): String {
    // Flutter的shareferences里的key值会默认加个前缀"flutter."
    return getPreferences().getString("flutter.$key", "")!!
}

private fun getPreferences(): SharedPreferences {
    return App.sApp.getSharedPreferences(
        "FlutterSharedPreferences",
        Context.MODE_PRIVATE
    )!!
}
