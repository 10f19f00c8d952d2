/*
 * Five methods over three levels; w and e each also have a form that takes a Throwable.
 */
package com.bytedance.apm6.util.log;

/**
 * Where Logger2 writes its lines.
 */
public interface LogPrinter {
    void d(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
