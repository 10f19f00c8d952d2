/*
 * A base for AppCompat screens that must close together. Each instance registers a local receiver
 * for exitAction in onCreate, finishes when that action arrives, and removes the receiver in
 * onDestroy. One local exitAction broadcast therefore closes every live subclass screen at once.
 */
package com.bytedance.eark.helper.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

open class BaseActivity : AppCompatActivity() {
    companion object {
        /**
         * MainActivity's receiver and IUpdateConfigImpl's forced-exit sender use this same string,
         * so a change here affects all three.
         */
        val exitAction = "com.ss.android.platform.app.action.exit_app"
    }

    // 收到退出广播时关闭页面
    private lateinit var exitReceiver: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 退出广播接收器
        exitReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (!isFinishing) {
                    finish()
                }
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, IntentFilter(exitAction))
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver)
    }
}
