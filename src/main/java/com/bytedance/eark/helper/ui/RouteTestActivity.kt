package com.bytedance.eark.helper.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bytedance.eark.helper.R
import com.bytedance.eark.helper.route.FlutterRouter
import com.bytedance.eark.helper.ui.base.BaseActivity
import com.bytedance.router.h

class RouteTestActivity : BaseActivity() {

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second)

        // userId falls back to -1 when the extra is absent, and name is null when its extra is
        // missing.
        val userId = intent?.getLongExtra("userId", -1)
        val name = intent?.getStringExtra("name");

        com.bytedance.apm.agent.b.b.a().a("userId = $userId, name = $name")

        findViewById<TextView>(R.id.go_to_latex).setOnClickListener {
            h.a(this, "snssdk2992://common/share").a()
        }

        findViewById<TextView>(R.id.go_to_next).setOnClickListener {

            val uri = Uri.parse("snssdk2992://flutter_splash")
            val host = uri?.host
            val path = uri?.path

            var flutterIntent = Intent(this, EarkFlutterActivity::class.java)
            val _route = if (path.isNullOrEmpty()) {
                "//$host"
            } else {
                "//$host$path"
            }
            if (!host.isNullOrEmpty()) {
                flutterIntent.putExtra("route", _route)
            }

            FlutterRouter.openRoute(this, "//flutter_home/dev")
        }
    }

    /**
     * Takes a View to fit the click-handler signature and uses that view's context to open
     * //flutter_webview/learning.
     */
    fun toAnalysis(v: View) {
        FlutterRouter.open(v.context, "//flutter_webview/learning")
    }
}
