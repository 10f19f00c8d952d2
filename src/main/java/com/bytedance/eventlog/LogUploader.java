/*
 * Uploads stored logs of one type in batches: it reads up to minBatchSize entries from LogStore,
 * wraps them with a header as JSON, sends them through LogSender, and on success deletes up to the
 * highest sent id. start() registers it for ticks and installs the sender; loadConfig() must also
 * run, because sendBatch returns false while header is null, so no batch is deleted. pause() and
 * suspend() stop uploads separately: suspend() with a positive time is undone by onTick once that
 * time has passed.
 */
package com.bytedance.eventlog;

import android.content.Context;

import com.bytedance.eventlog.sdk.core.model.LogEntry;
import com.bytedance.eventlog.sdk.core.send.LogSendListener;
import com.bytedance.eventlog.sdk.core.send.LogSendTask;
import com.bytedance.eventlog.sdk.core.send.LogSender;
import com.bytedance.eventlog.sdk.core.tick.LogTickListener;
import com.bytedance.eventlog.sdk.core.tick.LogUploadRegistry;
import com.bytedance.framwork.core.sdklib.util.b;
import com.bytedance.framwork.core.sdklib.util.c;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 日志上传器
 * 可对批量上传和下次时间进行控制
 *
 */

public class LogUploader implements LogTickListener {

    private LogStore store;                 //本地数据访问接口
    private Context context;                //上下文
    private String logType;                 //日志类型
    private long lastUploadTime = 0;        //最后一次上传日志的时间
    /**
     * These two fields are set together by suspend(); an interval of 0 means onTick never resumes
     * on its own.
     */
    private long lastTriggerTime;           //暂停开始的时间
    private long uploadIntervalMs;          //暂停持续的时长，单位毫秒
    private JSONObject header;              //header info
    private int maxIntervalSeconds = 120;   //最大批量上传日志的时间间隔，单位秒
    private int minBatchSize = 100;         //最小批量上传值

    /**
     * Cleared by suspend() and set again by resume(), which can be called directly or from onTick.
     */
    private volatile boolean active = true;
    private volatile boolean paused = false;//暂停标识

    public LogUploader(Context context, String logType) {
        this.context = context;
        this.store = LogStore.getInstance(context);
        this.logType = logType;
    }

    private int deleteUploadedLogs(long maxLogId) {
        return this.store.deleteLogs(this.logType, maxLogId);
    }

    private List<LogEntry> loadLogs(int maxCount) {
        return this.store.queryLogs(this.logType, maxCount);
    }

    private long countPending() {
        return this.store.getLogCount(this.logType);
    }

    /**
     * Returns false when b.a(logs) holds, when no header has been loaded, or when anything throws.
     * Otherwise it returns what LogSender.send reports.
     */
    private boolean sendBatch(JSONArray logs, boolean zipReq) {
        try {
            JSONObject body = new JSONObject();
            if (b.a(logs)) {
                return false;
            }
            body.put("data", logs);
            // The body sent has the form {"data": [...], "header": {...}}, serialized to a string
            // for the log type's sender.
            if (this.header != null) {
                body.put("header", this.header);
                return LogSender.send(this.logType, body.toString());
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    /** 设置公共日志头部 */
    private void setHeader(JSONObject header) {
        this.header = header;
    }

    /**
     * Non-positive values keep the current setting, so a config value of 0 leaves the batch size
     * at 100.
     */
    private void setMinBatchSize(int minBatchSize) {
        if (minBatchSize <= 0) {
            return;
        }
        this.minBatchSize = minBatchSize;
    }

    private void setMaxIntervalSeconds(int maxIntervalSeconds) {
        if (maxIntervalSeconds <= 0) {
            return;
        }
        this.maxIntervalSeconds = maxIntervalSeconds;
    }

    public int countAll() {
        return (int) countPending();
    }

    @Override
    public void onTick(long timestamp) {
        // Suspended at T for 60000 ms, the first tick after T+60000 resumes uploading, and
        // tryUpload then runs in that same tick.
        if (this.uploadIntervalMs > 0 && timestamp - this.lastTriggerTime > this.uploadIntervalMs) {
            resume();
        }
        tryUpload(false);
    }

    /** 暂停上传 */
    public void pause() {
        this.paused = true;
    }

    /** 开始上传 */
    public void start() {
        LogUploadRegistry.getInstance().addListener(this);
        LogSender.putSender(this.logType, new LogSendTask(this.context, this.logType));
    }

    /** 尝试上传数据 */
    public boolean tryUpload(boolean zipReq) {
        // While suspended or paused, this returns true without touching the store.
        if (!this.active || this.paused) {
            return true;
        }
        long now = System.currentTimeMillis();
        long pending = countPending();
        if (pending <= 0) {
            return true;//上传完成
        }

        // An upload happens when zipReq is set, when pending exceeds minBatchSize, or when more
        // than maxIntervalSeconds have passed. With 30 pending, a batch size of 100 and a limit of
        // 120 s: at 90 s it returns false, and at 121 s it uploads. Integer division means 120.9 s
        // still counts as 120.
        if (!(zipReq || pending > this.minBatchSize)) {
            if (((now - this.lastUploadTime) / 1000) <= this.maxIntervalSeconds) {
                return false;
            }
        }
        // The time is recorded before sending, so a failed upload waits another full interval
        // unless the count or zipReq condition holds.
        this.lastUploadTime = now;
        return uploadPending();
    }
    /** 实际,上传处理 */
    public boolean uploadPending() {
        // At most minBatchSize entries go out per call; with 250 pending and a size of 100, the
        // rest wait for later ticks.
        List<LogEntry> logs = loadLogs(this.minBatchSize);
        if (c.a(logs)) {
            return true;
        }
        boolean uploadSucc = false;
        // The highest id in the loaded batch is passed to deleteLogs. Entries whose data fails to
        // parse still count toward that id even though they are not sent.
        long maxLogId = -1;
        try {
            JSONArray ja = new JSONArray();
            List<LogEntry> _packedLogs = new LinkedList<LogEntry>();
            for (LogEntry log : logs) {
                long logId = log.id;
                if (logId > maxLogId) {
                    maxLogId = logId;
                }
                String data = log.data;
                _packedLogs.add(log);
                try {
                    JSONObject jo = new JSONObject(data);
                    // Each sent object gains its store id and the current time at packing; entries
                    // that fail to parse are skipped without error.
                    jo.put("log_id", logId);
                    jo.put("d_s_t", System.currentTimeMillis());//dispatch time
                    ja.put(jo);
                } catch (Throwable th) {
                }
            }
            uploadSucc = sendBatch(ja, false);
            if (uploadSucc) {
                // Deletion happens only after a successful send, so a failed batch stays stored
                // and is loaded again next time; the delete count is ignored.
                deleteUploadedLogs(maxLogId);
            }
        } catch (Throwable th2) {
        }
        return uploadSucc;
    }

    /** 暂停上传 */
    public void suspend(long time) {
        // A time of 0 or less leaves the uploader inactive until resume() is called, because
        // onTick checks uploadIntervalMs > 0.
        this.active = false;
        this.lastTriggerTime = System.currentTimeMillis();
        this.uploadIntervalMs = time;
    }

    /** 继续上传 */
    public void resume() {
        this.active = true;
        this.uploadIntervalMs = 0;
    }

    /** 加载配置 */
    public void loadConfig() {
        // The batch limits go through the setters, so non-positive config values are ignored; the
        // header is taken as given, and the registered LogSendTask, if any, gets setConfig(null).
        setMaxIntervalSeconds(com.bytedance.eventlog.sdk.core.config.LogConfig.getMaxIntervalSeconds(this.logType));
        setMinBatchSize(com.bytedance.eventlog.sdk.core.config.LogConfig.getMinBatchSize(this.logType));
        setHeader(com.bytedance.eventlog.sdk.core.config.LogConfig.getHeader(this.logType));
        LogSendListener listener = LogSender.getSender(this.logType);
        if (listener instanceof LogSendTask) {
            ((LogSendTask) listener).setConfig(null);
        }
    }
}
