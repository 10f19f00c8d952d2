/*
 * Hosts the Flutter UI as the app's main screen. onCreate makes the status bar transparent,
 * registers the generated plugins, and then binds each native channel to the same flutterView. It
 * also listens for the exit broadcast that BaseActivity pages use. Every activity result is passed
 * on to a.a, and each resume sends a shareResult call back to Flutter.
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
import com.bytedance.eark.helper.account.AccountMethodHandler
import com.bytedance.eark.helper.channel.AppFrontBackChannel
import com.bytedance.eark.helper.channel.AppInfoChannel
import com.bytedance.eark.helper.channel.AppLogChannel
import com.bytedance.eark.helper.channel.DeviceChannel
import com.bytedance.eark.helper.channel.FullScreenChannel
import com.bytedance.eark.helper.channel.SdkInitChannel
import com.bytedance.eark.helper.channel.SettingsChannel
import com.bytedance.eark.helper.channel.UpdateChannel
import com.bytedance.eark.helper.devicecheck.EnvCheckChannel
import com.bytedance.eark.helper.imagex.ImageXUploadChannel
import com.bytedance.eark.helper.share.ShareHelper
import com.bytedance.eark.helper.ui.base.BaseActivity
import com.bytedance.ug.sdk.share.a
import io.flutter.app.FlutterActivity
import io.flutter.plugins.GeneratedPluginRegistrant
import java.util.HashMap
import net.touchcapture.qr.flutterqr.e_2

/**
 * This class extends FlutterActivity rather than BaseActivity, so it repeats BaseActivity's
 * exit-receiver setup itself to close together with the other pages.
 */
open class MainActivity: FlutterActivity() {

    // 收到退出广播时关闭页面
    private lateinit var exitReceiver: BroadcastReceiver

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The superclass handles the result first, and then every result, whatever its request
        // code, goes on to a.a unchanged.
        super.onActivityResult(requestCode, resultCode, data)
        //分享回调
        a.a(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //状态栏透明，内容延伸到状态栏下，状态栏使用深色图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour can only be set with FLAG_TRANSLUCENT_STATUS cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR takes
            // effect only from API 23, so on 21 and 22 the icons stay light.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        // flutterView exists once super.onCreate has run, so the plugins and every channel below
        // must be registered after that call.
        GeneratedPluginRegistrant.registerWith(this)

        //sdk init
        SdkInitChannel.register(flutterView, this)

        AccountMethodHandler.registerChannel(flutterView)

        ShareHelper.setupChannel(flutterView)

        e_2.a.e(flutterView)

        //imageX
        ImageXUploadChannel.register(flutterView)

        //full screen
        FullScreenChannel.register(flutterView, this)

        //device check
        EnvCheckChannel.register(flutterView, this)

        AppLogChannel.register(flutterView)

        DeviceChannel.register(flutterView)

        UpdateChannel.register(flutterView)

        AppInfoChannel.register(flutterView)

        SettingsChannel.register(flutterView)

        AppFrontBackChannel.register(flutterView, App.sApp)

        // 退出广播接收器
        exitReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The isFinishing check stops a repeated exit broadcast from calling finish again
                // while the page is already closing.
                if (!isFinishing) {
                    finish()
                }
            }
        }
        // Because this receiver is registered with LocalBroadcastManager, only in-process local
        // broadcasts of exitAction reach it, such as the one IUpdateConfigImpl sends on forced
        // exit.
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, IntentFilter(BaseActivity.exitAction))
    }

    override fun onResume() {
        super.onResume()
        try {
            // This runs on every resume, including the first, so Flutter gets shareResult with
            // result true each time. The safe call sends nothing while ShareHelper.channel is
            // null, and any exception from invokeMethod is caught and dropped.
            val map: MutableMap<String, Any> = HashMap()
            map["result"] = true
            ShareHelper.channel?.invokeMethod("shareResult", map)
        }catch (e: Exception){

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the registration in onCreate, so the local manager stops
        // holding this receiver once the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver)
    }
}
