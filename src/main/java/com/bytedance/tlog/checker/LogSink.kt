/*
 * Receives log calls with an optional attachment and reports an enabled flag.
 */
package com.bytedance.tlog.checker

interface LogSink {

    fun log(logLevel: Int, tag: String, msg: String?, obj: Any?)

    fun isEnabled(): Boolean
}
