/*
 * A factory that returns a new DefaultMonitor from each create call, to supply the Monitor
 * protocol.
 */
package com.valneren.flutter.defaultmonitor

import android.content.Context
import com.valneren.flutter.em.Factory
import com.valneren.flutter.monitorprotocol.Monitor

class DefaultMonitorFactory(context: Context) : Factory<Monitor> {
    override fun create(): Monitor {
        return DefaultMonitor()
    }
}
