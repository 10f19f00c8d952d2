package com.bytedance.tlog.checker

/**
 * LogChecker calls these between beginReport and endReport while holding the reporter's lock. Each
 * Triple is (tag, count, mean message length).
 */
interface StatsReporter {

    fun isEnabled(): Boolean

    fun beginReport()

    /* 上报秒级别数据 */
    fun reportSpeed(total: Pair<Float, Int?>, last: Int, peak: Int, peakLogs: List<Triple<String, Int, Int>>)

    /* 上报 级别在 info/error 级别的日志个数 */
    fun reportLevelStats(stats: Map<Int, Int>)

    /* 上报 tag 出现次数 */
    fun reportTagStats(logs: List<Triple<String, Int, Int>>)

    /* 上报 级别为 error 的日志 TOP 20 */
    fun reportLevelTags(logs: List<Triple<String, Int, Int>>)

    /* 上报 超过 500 个字符长度的日志 */
    fun reportLengthTags(logs: List<Triple<String, Int, Int>>)

    /* 上报 日志条数最多的 tag */
    fun reportHotTags(logs: List<Triple<String, Int, Int>>)

    fun endReport()
}
