/*
 * Forwards log calls to LogChecker: a null message becomes empty, a Throwable with no message
 * contributes its trace text, and any other attachment only logs a warning.
 */
package com.bytedance.tlog.checker

import com.bytedance.logging.Logger2
import com.ss.android.agilelogger.utils.ThrowableUtils

object LogCheckerInterceptor : LogSink {
    private const val TAG = "TLog:LogCheckerInterceptor"

    override fun log(priority: Int, tag: String, msg: String?, tr: Any?) {
        if (tr == null) {
            LogChecker.log(priority, tag, msg ?: "")
        } else if (tr is Throwable) {
            // A non-null message, even empty, wins over the trace.
            val log = msg ?: ("" + ThrowableUtils.getTraceStr(tr))
            LogChecker.log(priority, tag, log)
        } else {
            Logger2.warn(TAG, "[onLogCall] can not handle this type : " + tr.javaClass.simpleName)
        }
    }

    override fun isEnabled(): Boolean {
        return LogChecker.isEnabled()
    }
}
