/*
 * Logs only when EnvConfig.isBoeMode is true; logDebug tags each line with its caller's simple
 * class name and method, read from the current stack.
 */
package com.bytedance.eark.helper.common

import android.util.Log
import com.bytedance.eark.helper.EnvConfig
import java.util.Arrays

/**
 * 只上boe环境打印
 */
fun Exception.printStackTraceIfDebug() {
    if (EnvConfig.isBoeMode) {
        printStackTrace()
    }
}

private fun getMethodSignature(element: StackTraceElement): String {
    val methodSig = element.toString()
    return methodSig.substring(element.className.length + 1)
}

private fun getSimpleClassName(element: StackTraceElement): String {
    val elementClass = element.className
    return elementClass.substringAfterLast('.')
}

/**
 * 只在boe环境打印
 */
fun logDebug(obj: Any?) {
    if (EnvConfig.isBoeMode) {
        // Index 0 is logDebug itself, so index 1 is the code that called it.
        val element = Throwable().stackTrace[1]!!
        val tag = getSimpleClassName(element)
        val thisName = getMethodSignature(element)
        // Arrays print their elements instead of their identity hash.
        Log.i(tag, "$thisName ${if (obj is Array<*>) Arrays.toString(obj) else obj}")
    }
}
