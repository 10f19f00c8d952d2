/*
 * Forwards local broadcasts about the app coming to the foreground into a Flutter event stream.
 * register attaches a FrontBackStreamHandler to an EventChannel. When Flutter starts listening,
 * onListen wraps the event sink in a FrontBackReceiver and registers it with LocalBroadcastManager
 * for the "com.frontBack.local" action; onCancel unregisters it. Each matching broadcast becomes
 * one string event.
 */
package com.bytedance.eark.helper.channel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.flutter.plugin.common.EventChannel
import io.flutter.view.FlutterView

object AppFrontBackChannel {
    class FrontBackStreamHandler(private var context: Context) : EventChannel.StreamHandler{
        private var localBroadcastManager: LocalBroadcastManager? = null
        private var receiver: BroadcastReceiver? = null
        override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
            // Each onListen replaces receiver with a new one, so the field holds only the latest
            // receiver, and that is the one onCancel unregisters.
            receiver = createReceiver(events)
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.frontBack.local")
            localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager!!.registerReceiver(receiver!!,intentFilter)
        }

        override fun onCancel(arguments: Any?) {
            receiver?.let {
                localBroadcastManager?.unregisterReceiver(it)
            }
            // Clearing receiver makes a second onCancel do nothing.
            receiver = null
        }
    }

    internal class FrontBackReceiver(private val mEventSink: EventChannel.EventSink?) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only an intent whose "isFront" extra is true yields "switchToFront"; a false or
            // missing extra, or a null intent, yields "unKnown".
            if(intent?.getBooleanExtra("isFront",false) == true){
                mEventSink?.success("switchToFront")
            }else{
                mEventSink?.success("unKnown")
            }
        }
    }

    fun createReceiver(mEventSink: EventChannel.EventSink?): BroadcastReceiver? {
        return FrontBackReceiver(mEventSink)
    }

    fun register(flutterView: FlutterView, context: Context) {
        EventChannel(flutterView,"plugins.bytedance.io/app_front_back_channel")
                .setStreamHandler(FrontBackStreamHandler(context))
    }
}
