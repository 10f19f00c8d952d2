package app.deviceinfo;

import android.os.SystemClock;
import android.util.Log;

/**
 * Timing of one transport request: start, the reply (its trace header and status) and the end.
 */
final class RequestTrace {
    private String url;
    private long startMs;
    private long replyMs;

    void start(String url) {
        this.url = url;
        this.startMs = SystemClock.elapsedRealtime();
    }

    void record(String header, int code) {
        replyMs = SystemClock.elapsedRealtime() - startMs;
    }

    void finish(String header, int code) {
        long totalMs = SystemClock.elapsedRealtime() - startMs;
        Log.d("RequestTrace", url + " code=" + code + " reply=" + replyMs + "ms total=" + totalMs + "ms trace=" + header);
    }
}
