/*
 * A Flutter host activity that draws under a transparent status bar and registers the generated
 * plugins plus the app's channels against its flutterView in onCreate. It also registers a local
 * receiver that closes the page when BaseActivity.finishAction is broadcast, and onDestroy
 * unregisters it. getIntent may swap the launch intent for the result of h.a and store it.
 * Activity results are also forwarded to a share SDK call. Each resume sends shareResult to
 * Flutter.
 */
package com.bytedance.eark.helper.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bytedance.eark.helper.App
import com.bytedance.eark.helper.bridge.BridgeChannel
import com.bytedance.eark.helper.capsule.CapsulePlugin
import com.bytedance.eark.helper.channel.ActivityChannel
import com.bytedance.eark.helper.channel.AppChannel
import com.bytedance.eark.helper.channel.BusinessChannel
import com.bytedance.eark.helper.channel.ConfigChannel
import com.bytedance.eark.helper.channel.DeviceChannel
import com.bytedance.eark.helper.channel.HistoryChannel
import com.bytedance.eark.helper.channel.InfoChannel
import com.bytedance.eark.helper.channel.NativeChannel
import com.bytedance.eark.helper.channel.StorageChannel
import com.bytedance.eark.helper.common.CommonChannel
import com.bytedance.eark.helper.event.EventBridge
import com.bytedance.eark.helper.route.FlutterRouter
import com.bytedance.eark.helper.share.ShareChannel
import com.bytedance.eark.helper.tools.ToolsChannel
import com.bytedance.eark.helper.ui.analyze.channel.AnalyzeChannel
import com.bytedance.eark.helper.ui.base.BaseActivity
import com.bytedance.routeapp.c
import com.bytedance.router.h
import io.flutter.plugins.GeneratedPluginRegistrant

open class EarkFlutterActivity : c() {
    companion object {
    }

    private var finishReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setting the status bar colour needs Lollipop (API 21); below that the default window
        // bars stay unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            // LAYOUT_FULLSCREEN lets content extend beneath the status bar, and LIGHT_STATUS_BAR
            // asks for dark status icons over light content.
            val option =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            // statusBarColor only takes effect with DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // TRANSLUCENT_STATUS cleared, which is why both flag changes come before the colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }

        // The generated plugins are registered first, then the app's own channels, each bound to
        // this activity's flutterView; some also receive this activity or App.context.
        GeneratedPluginRegistrant.registerWith(this)
        CapsulePlugin.registerWith(this, this)
        ActivityChannel.register(flutterView, this)

        BridgeChannel.register(flutterView)
        ToolsChannel.register(flutterView)
        ShareChannel.register(flutterView)
        net.touchcapture.qr.flutterqr.d.a(flutterView)
        NativeChannel.register(flutterView)
        EventBridge.register(flutterView)
        FlutterRouter.register(this, flutterView)
        AnalyzeChannel.register(flutterView)
        CommonChannel.register(flutterView, this)
        ConfigChannel.register(flutterView)
        StorageChannel.register(flutterView)
        DeviceChannel.register(flutterView)
        BusinessChannel.register(flutterView)
        HistoryChannel.register(flutterView)
        AppChannel.register(flutterView, App.context)
        InfoChannel.register(flutterView)

        // Closes this page when the shared finish action is broadcast
        finishReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The isFinishing check keeps a broadcast that arrives while the page is already
                // closing from calling finish a second time.
                if (!isFinishing) {
                    finish()
                }
            }
        }
        // LocalBroadcastManager delivers only broadcasts sent within this process; onDestroy must
        // pass this same receiver instance to unregisterReceiver.
        finishReceiver?.let {
            LocalBroadcastManager.getInstance(this).registerReceiver(
                it,
                IntentFilter(BaseActivity.finishAction)
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on to com.bytedance.ug.sdk.share.a_2.a after the superclass has
        // handled it.
        com.bytedance.ug.sdk.share.a_2.a(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Unregistering here and then nulling the field pairs with the registration in onCreate,
        // so the receiver cannot call finish on a destroyed activity.
        finishReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }
        finishReceiver = null
        super.onDestroy()
    }

    /**
     * When the current intent fails the h.b check, it is replaced by h.a's result and stored with
     * setIntent, so later calls start from the stored intent; a null intent is returned unchanged.
     */
    override fun getIntent(): Intent? {
        var _intent: Intent? = super.getIntent()
        if (_intent != null && !h.b(_intent)) {
            _intent = h.a(_intent);
            setIntent(_intent);
        }

        return _intent
    }

    override fun onResume() {
        super.onResume()
        try {
            // Sends shareResult with the map {result: true} on every resume; nothing is sent while
            // ShareChannel.channel is null, and any exception from the call is ignored.
            val result: HashMap<String, Any> = hashMapOf()
            result["result"] = true

            ShareChannel.channel?.invokeMethod("shareResult", result)
        } catch (e: Exception) {

        }
    }


}
