/*
 * Buffers log calls as agilelogger LogEntry objects in an in-memory queue. A Throwable attachment
 * yields a stack-trace entry holding the throwable in extra and the message in payload; anything
 * else yields a message entry with the message in both message and extra, and a null message
 * stored as empty.
 */
package com.bytedance.tlog.checker

import android.annotation.SuppressLint
import com.ss.android.agilelogger.LogEntry
import com.ss.android.agilelogger.LogFilter
import com.ss.android.agilelogger.Logger2
import com.ss.android.agilelogger.utils.FormatUtils
import java.util.concurrent.ConcurrentLinkedQueue

object QueueLogSink : LogFilter, LogSink {

    /**
     * A concurrent queue, so threads can enqueue without extra locking.
     */
    private val pendingLogs = ConcurrentLinkedQueue<LogEntry>()

    override fun log(logLevel: Int, tag: String, msg: String?, obj: Any?) {
        if (obj is Throwable) {
            enqueueStackTrace(logLevel, tag, msg, obj)
        } else {
            enqueueMessage(logLevel, tag, msg)
        }
    }

    override fun isEnabled(): Boolean {
        // Reports enabled only while agilelogger's Logger2 is disabled.
        return !Logger2.isEnabled()
    }

    @SuppressLint("RestrictedApi")
    fun enqueueMessage(logLevel: Int, tag: String, msg: String?) {
        val entity = LogEntry.create()
        // Records the calling thread's id.
        entity.threadId = android.os.Process.myTid()
        entity.tag = tag
        entity.message = msg ?: ""
        entity.type = FormatUtils.TYPE.MSG
        entity.extra = msg ?: ""
        entity.level = logLevel
        pendingLogs.add(entity)
    }

    @SuppressLint("RestrictedApi")
    fun enqueueStackTrace(
        logLevel: Int,
        tag: String,
        msg: String?,
        throwable: Throwable
    ) {
        val entity = LogEntry.create()
        entity.threadId = android.os.Process.myTid()
        entity.tag = tag
        entity.message = msg ?: ""
        entity.type = FormatUtils.TYPE.STACKTRACE_STR
        entity.extra = throwable
        entity.payload = msg ?: ""
        entity.level = logLevel
        pendingLogs.add(entity)
    }
}
