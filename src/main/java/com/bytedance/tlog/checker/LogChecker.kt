/*
 * Gathers statistics on log traffic for a StatsReporter. log() filters each entry, counts it per
 * tag and per level, folds it into 20-entry priority queues of Triple(key, count, mean message
 * length), and tracks entries per second and the peak. While a listener is enabled, each accepted
 * entry triggers reportStats(), which sends sorted snapshots and then clears all of it.
 */
package com.bytedance.tlog.checker

import android.util.Log
import android.util.LruCache
import com.bytedance.logging.Logger2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.PriorityBlockingQueue

object LogChecker {

    private var enabled = false
    private var minLevel = Log.VERBOSE
    private var maxLevel = Log.ASSERT
    private var alertLevel = Log.ERROR
    /**
     * When set, queue keys use the calling file and method instead of the tag.
     */
    private var useCallerTag = false

    private var peakSpeed = 0
    private var statsListener: StatsReporter? = null

    /**
     * Per-tag counts for up to 80 tags; least recently used tags are evicted first.
     */
    private val tagCache = LruCache<String, Int>(80)
    /**
     * Each queue holds Triple(key, count, mean length), capped at 20 by addToQueue() and ordered
     * by count, except longMessageLogs, which is ordered by length.
     */
    private val topTagQueue = PriorityBlockingQueue<Triple<String, Int, Int>>(20, TopCountComparator)
    private val tagQueue = PriorityBlockingQueue<Triple<String, Int, Int>>(20, LevelDescComparator)
    private val recentLogs =
        PriorityBlockingQueue<Triple<String, Int, Int>>(20, SpeedAscComparator)
    private val peakSpeedLogs =
        PriorityBlockingQueue<Triple<String, Int, Int>>(20, RecentCountComparator)
    private val levelLogs = PriorityBlockingQueue<Triple<String, Int, Int>>(20, LevelAscComparator)
    private val longMessageLogs =
        PriorityBlockingQueue<Triple<String, Int, Int>>(20, LengthAscComparator)
    /**
     * Entry count per level, e.g. {4: 12, 6: 3}, summed for the report total.
     */
    private val logLevelStat = ConcurrentHashMap<Int, Int>()

    private var statStartTime = System.currentTimeMillis()
    /**
     * Millisecond timestamps of entries in the last second; its size is the current speed.
     */
    private val currentLogSpeed = ConcurrentLinkedQueue<Long>()

    @JvmStatic
    fun log(logLevel: Int, tag: String, msg: String) {
        // Skips "TLog:" tags, like the checker's own reset message, and levels up to DEBUG, so
        // only INFO and above are counted.
        if (tag.startsWith("TLog:") || logLevel <= Log.DEBUG) return
        if (!(minLevel <= logLevel && maxLevel >= logLevel)) return
        var levelTag = "[$logLevel]$tag"
        // Yields the count before this entry, or null for an uncached tag; a miss reseeds the
        // cache from tagQueue's count, or 1, so an evicted tag resumes its count.
        val count = synchronized(tagCache) {
            val count = tagCache[tag]
            if (count != null) {
                tagCache.put(tag, count + 1)
            } else {
                tagCache.put(tag, tagQueue.find { it.first == tag }?.second ?: 1)
            }
            count
        }
        addToQueue(tagQueue, tag, msg)
        synchronized(logLevelStat) {
            logLevelStat[logLevel] = (logLevelStat[logLevel] ?: 0) + 1
        }
        // If the caller lookup throws, the entry is dropped here after the tag and level counts
        // above were already updated.
        try {
            if (useCallerTag) {
                levelTag = callerTag()
                levelTag = "[$logLevel]$levelTag"
            }
        } catch (e: Exception) {
            return
        }
        recordSpeed(levelTag, msg)
        if (logLevel == alertLevel) {
            addToQueue(topTagQueue, levelTag, msg, count ?: 1)
        }

        addToQueue(levelLogs, levelTag, msg)

        if (msg.length > 500) {
            // 日志超过 500 个字符报警
            addToQueue(longMessageLogs, levelTag, msg)
        }

        // Every accepted entry triggers a full report and reset while the listener is enabled.
        if (statsListener?.isEnabled() != true) return
        statsListener?.let { reportStats(it) }
    }

    /* 获取调用处 TAG */
    private fun callerTag(): String {
        // Walks frames from index 3 past any whose file name contains "Log" or method name
        // contains "log" or "print", naming the first other one, e.g. "MainActivity.onCreate()";
        // any exception here makes log() drop the entry.
        val stackTrace = Thread.currentThread().stackTrace
        var element = stackTrace[5]
        for (i in 3 until stackTrace.size) {
            element = stackTrace[i]
            if (element.fileName.contains("Log") || element.methodName.contains("log") || element.methodName.contains(
                    "print"
                )
            ) {
                continue
            } else {
                break
            }
        }
        return "${element.fileName.substringBeforeLast(".")}.${element.methodName}()"
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        return enabled
    }

    private fun reportStats(listener: StatsReporter) {
        synchronized(listener) {
            listener.beginReport()
            val totalTime = (System.currentTimeMillis() - statStartTime) / 1000f
            val statsMap = logLevelStat.values
            // This is the sum of all level counts, e.g. {5: 3, 6: 7} gives 10. It is 0 when
            // nothing was counted.
            val totalLogCount = statsMap.sum()
            // Sends elapsed seconds with the total count, entries in the last second, the peak per
            // second, and the snapshot taken at that peak sorted by count ascending.
            listener.reportSpeed(
                Pair(totalTime, totalLogCount),
                currentLogSpeed.size,
                peakSpeed,
                peakSpeedLogs.sortedWith(PeakSpeedComparator())
            )
            listener.reportLevelStats(logLevelStat)
            listener.reportHotTags(levelLogs.sortedWith(LevelCountComparator()))
            listener.reportTagStats(tagQueue.sortedWith(TagCountComparator()))
            listener.reportLevelTags(topTagQueue.sortedWith(TopTagComparator()))
            listener.reportLengthTags(longMessageLogs.sortedWith(LengthComparator()))
            statStartTime = System.currentTimeMillis()
            listener.endReport()
            resetStats()
        }
    }

    @Synchronized
    private fun resetStats() {
        Logger2.info("TLog:LogChecker", "[reset] reset all statistics data. ")
        peakSpeed = 0
        currentLogSpeed.clear()
        logLevelStat.clear()
        longMessageLogs.clear()
        recentLogs.clear()
        peakSpeedLogs.clear()
        levelLogs.clear()
        tagQueue.clear()
        topTagQueue.clear()
        tagCache.evictAll()
    }

    /**
     * Merges one message into a queue keyed by tag, keeping a count and an integer mean length per
     * key; init is the starting count for a new key.
     */
    private fun addToQueue(
        queue: PriorityBlockingQueue<Triple<String, Int, Int>>,
        tag: String,
        msg: String,
        init: Int = 1
    ) {
        val msgLength = msg.length
        synchronized(queue) {
            val existed = queue.find { it.first == tag }
            if (existed != null) {
                // Removing and re-adding puts the updated entry back into the queue's order, since
                // Triples can't change in place.
                queue.removeAll(TagRemovalPredicate(tag)::matches)
                // 计数加一，并把新日志长度计入平均长度
                val meanLength =
                    (msgLength + existed.third * existed.second) / (existed.second + 1)
                // E.g. count 2 with mean 100 plus a 400-character message gives Triple(tag, 3,
                // 200); the division truncates.
                queue.add(Triple(tag, existed.second + 1, meanLength))
            } else {
                queue.add(Triple(tag, init, msgLength))
            }
            // poll() removes the head, the lowest entry under the queue's comparator, so each
            // queue keeps its 20 highest.
            if (queue.size > 20) {
                queue.poll()
            }
        }
    }

    /**
     * Appends the timestamp and adds the entry to recentLogs, then trims timestamps more than 1000
     * ms older than this one.
     */
    private fun recordSpeed(tag: String, msg: String) {
        val currentTime = System.currentTimeMillis()
        currentLogSpeed.add(currentTime)
        addToQueue(recentLogs, tag, msg)
        try {
            // 日志速度为一秒钟
            while (currentTime - currentLogSpeed.peek() > 1000) {
                currentLogSpeed.poll()
            }
        } catch (e: Exception) {
            return
        }

        // E.g. 12 timestamps left against a peak of 10 sets the peak to 12 and copies recentLogs
        // into peakSpeedLogs.
        if (currentLogSpeed.size > peakSpeed) {
            peakSpeed = currentLogSpeed.size
            peakSpeedLogs.clear()
            peakSpeedLogs.addAll(recentLogs)
        }
    }

    private class TagRemovalPredicate(private val tag: String) {
        fun matches(triple: Triple<String, Int, Int>): Boolean {
            return triple.first == tag
        }
    }

    /**
     * The five comparator classes below sort snapshots for reports: this one by mean length, the
     * rest by count, all ascending.
     */
    private class LengthComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(
            o1: Triple<String, Int, Int>,
            o2: Triple<String, Int, Int>
        ) = compareValues(o1.third, o2.third)
    }

    private class TopTagComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(
            p0: Triple<String, Int, Int>,
            p1: Triple<String, Int, Int>
        ) = compareValues(p0.second, p1.second)
    }

    private class TagCountComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(
            p0: Triple<String, Int, Int>,
            p1: Triple<String, Int, Int>
        ) = compareValues(p0.second, p1.second)
    }

    private class LevelCountComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(
            p0: Triple<String, Int, Int>,
            p1: Triple<String, Int, Int>
        ) = compareValues(p0.second, p1.second)
    }

    private class PeakSpeedComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(
            p0: Triple<String, Int, Int>,
            p1: Triple<String, Int, Int>
        ) = compareValues(p0.second, p1.second)
    }

    /**
     * The comparator objects below order the live queues: this one by mean length, the rest by
     * count, lowest first, which sets what poll() evicts.
     */
    private object LengthAscComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(p0: Triple<String, Int, Int>, p1: Triple<String, Int, Int>) =
            p0.third - p1.third
    }

    private object LevelAscComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(p0: Triple<String, Int, Int>, p1: Triple<String, Int, Int>) =
            p0.second - p1.second
    }

    private object LevelDescComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(p0: Triple<String, Int, Int>, p1: Triple<String, Int, Int>) =
            p0.second - p1.second
    }

    private object RecentCountComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(p0: Triple<String, Int, Int>, p1: Triple<String, Int, Int>) =
            p0.second - p1.second
    }

    private object TopCountComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(p0: Triple<String, Int, Int>, p1: Triple<String, Int, Int>) =
            p0.second - p1.second
    }

    private object SpeedAscComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(p0: Triple<String, Int, Int>, p1: Triple<String, Int, Int>) =
            p0.second - p1.second
    }
}
