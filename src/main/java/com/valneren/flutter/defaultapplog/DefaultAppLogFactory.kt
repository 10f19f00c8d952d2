/*
 * A factory that builds a new DefaultAppLog, bound to the stored context, on every create call.
 */
package com.valneren.flutter.defaultapplog

import android.content.Context
import com.valneren.flutter.applogprotocol.AppLog
import com.valneren.flutter.em.Factory

class DefaultAppLogFactory(private val context: Context) : Factory<AppLog> {
    override fun create(): AppLog {
        return DefaultAppLog(context)
    }
}
