package com.bytedance.bytewebview.log;

/**
 * Receiver of Logger2's output when one is set.
 */
public interface LogDelegate {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
