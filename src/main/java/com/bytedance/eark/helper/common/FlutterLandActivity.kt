/*
 * A MainActivity subclass whose onCreate only calls the parent, adding no behavior.
 */
package com.bytedance.eark.helper.common

import android.os.Bundle
import com.bytedance.eark.helper.ui.MainActivity

class FlutterLandActivity : MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
