/*
 * Collects log entries of one type in memory and writes them to LogStore in batches. Once
 * register() has added it to LogBufferRegistry, each onTick may flush. log() builds entries and
 * add() forces a flush when the buffer is full, so writes happen both on a timer and under load.
 * flush() takes a snapshot of the buffer under its lock and inserts that snapshot outside the
 * lock.
 */
package com.bytedance.eventlog;

import android.content.Context;

import com.bytedance.eventlog.sdk.core.model.LogEntry;
import com.bytedance.eventlog.sdk.core.tick.LogBufferRegistry;
import com.bytedance.eventlog.sdk.core.tick.LogTickListener;
import com.bytedance.framwork.core.sdklib.util.c;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 *
 * 日志数据缓存处理
 */

public class LogBuffer implements LogTickListener {

    /**
     * This list is also the lock object for every change to it.
     */
    private final LinkedList<LogEntry> buffer = new LinkedList<LogEntry>(); //缓存数据部分
    private LogStore store;             //本地数据访问接口
    private String logType;             //日志类型
    /**
     * Starting at 0 means the first tick with any buffered entry flushes at once, since the
     * timestamp minus 0 exceeds 120000.
     */
    private long lastFlushTime = 0;     //完成最后数据刷新时间
    /**
     * The paused flag blocks log() and tick flushes, but add() and direct calls to flush() ignore
     * it.
     */
    private boolean paused = false;     //暂停标识，默认为未暂停

    /**
     * 初始化缓存器，传入类型
     */
    public LogBuffer(Context context, String logType) {
        this.store = LogStore.getInstance(context);
        this.logType = logType;
    }

    /** 清空缓存数据 */
    public void clear() {
        synchronized (this.buffer) {
            this.buffer.clear();
        }
    }

    @Override
    public void onTick(long timestamp) {
        if (!this.paused) {
            flush(timestamp, false);
        }
    }

    /**
     * 添加一个日志实体，
     * 如果集合大小达到200，则先刷新数据，写入本地存储
     */
    protected void add(LogEntry logEntry) {
        long timestamp = System.currentTimeMillis();
        // The size is read outside the lock. A forced flush empties the buffer before the new
        // entry goes in, so 200 buffered entries are written and the buffer then holds just the
        // new one.
        if (this.buffer.size() >= 200) {
            flush(timestamp, true);
        }
        synchronized (this.buffer) {
            this.buffer.add(logEntry);
        }
    }

    /** 注册记录缓存集合操作 */
    public void register() {
        LogBufferRegistry.getInstance().addListener(this);
    }

    /**
     * 记录日志，存入临时缓存
     * @param category 类别
     * @param tag 标记
     * @param data 数据
     */
    public void log(String category, String tag, JSONObject data) {
        if (!this.paused && data != null) {
            // The JSON is turned into a string now, so later changes to the caller's JSONObject
            // are not recorded.
            LogEntry logEntry = new LogEntry(this.logType, category, tag, data.toString(), System.currentTimeMillis());
            add(logEntry);
        }
    }

    /**
     * 判断是否需要先缓存集合数据批量写入本地存储
     * 批量写入条件为：强制写入，或者集合大小>=5，或者距上次写入超过2分钟
     */
    public boolean flush(long timestamp, boolean force) {
        int bufferSize = this.buffer.size();
        if (bufferSize > 0
                && (force
                        || bufferSize >= 5
                        || timestamp - this.lastFlushTime > 120000)) {
            // Worked cases: 3 entries with the last flush 60 s ago wait; the same 3 entries 130 s
            // later are written; 5 entries are written at once. The time is updated before the
            // insert, even if the insert later fails.
            this.lastFlushTime = timestamp;
            LinkedList entries;
            // Copying and clearing under the lock lets insertLogs run outside it, so concurrent
            // log() calls are not blocked during the write.
            synchronized (this.buffer) {
                entries = new LinkedList(this.buffer);
                this.buffer.clear();
            }
            if (!c.a(entries)) {
                try {
                    // If insertLogs throws, the exception is dropped, the copied entries are not
                    // put back into the buffer, and flush still returns true.
                    this.store.insertLogs(this.logType, entries);
                } catch (Exception e) {
                }
            }
            return true;
        }
        return false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
