/*
 * Passes non-null settings log messages to Logger2 and drops null ones; b() always returns false.
 */
package com.bytedance.eark.helper.init.settings

import com.bytedance.eark.helper.common.Logger2
import com.bytedance.news.common.settings.api.e_2

class SettingsLogger : e_2 {

    override fun e(tag: String?, msg: String?) {
        if (msg != null) {
            Logger2.log(msg)
        }
    }

    override fun b(): Boolean = false
}
