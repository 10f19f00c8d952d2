/*
 * Runs a block on the main thread: at once if already there, otherwise posted to a lazily made
 * main-looper handler.
 */
package com.bytedance.eark.helper.common

import android.os.Handler
import android.os.Looper

private val mainHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
}

fun runOnMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        mainHandler.post(block)
    }
}
