/*
 * Acts as a pass-through screen for push taps and links. When the intent is marked
 * from_notification, it reports the push open to PushManager with the group and message ids. It
 * then takes its target URI from the open_url extra, or else from the intent data, and starts
 * MainActivity if a URI was found. Without one it passes the raw open_url to f_2.c. Either way it
 * finishes at the end of onCreate.
 */
package com.bytedance.eark.helper.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bytedance.common.utility.m
import com.bytedance.eark.helper.R
import com.bytedance.eark.helper.init.PushManager
import com.bytedance.eark.helper.ui.base.BaseActivity
import com.ss.android.push.a
import f.h.a.f.h.f_2
import java.net.URLDecoder

class PushActivity : BaseActivity() {

    /** 是否由推送打开*/
    private var fromNotification: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push)

        intent.also {
            fromNotification = a.a(it, "from_notification", false)
            //push 统一处理
            if (fromNotification) {
                val groupId = a.c(it, "msg_from", -1L)
                val msgId = a.c(it, "msg_id", -1L)
                PushManager.onProcessStart(applicationContext, groupId, msgId)
            }

            //打开推送指定url
            val openUrl = it?.getStringExtra("open_url")
            // If parsing throws, uri stays null and the intent's data URI is used instead.
            var uri: Uri? = null
            if (!m.d(openUrl)) {
                try {
                    uri = Uri.parse(openUrl)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (uri == null) {
                uri = it?.data
            }
            // Any non-null URI, whatever it holds, leads to the same plain Intent for
            // MainActivity.
            if (uri != null) {
                val url = uri.toString()
                val scheme = uri.getQueryParameter("scheme")
                val  str : String? = scheme?.let {
                    URLDecoder.decode(it, "UTF-8")
                }
                startActivity(Intent(this@PushActivity, MainActivity::class.java))
            } else {
                // Here openUrl may be null, in which case the text becomes " 2-null".
                f_2.c(this@PushActivity, " 2-$openUrl")
            }
        }


        // finish runs on every path, after startActivity when there is a target, so this screen
        // never stays open.
        finish()
    }

}
