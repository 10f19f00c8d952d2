// Stand-in for the native Alog logger's static front end (obfuscated com.bytedance.android.alog.a):
// f/g/e/b/c = verbose/warn/info/debug/error, a() closes, d() is the size of what was logged,
// h()/i() flush asynchronously/synchronously. Writes each line straight to android.util.Log (so
// there is nothing buffered to flush) and counts the characters written; after a() it drops lines.
// It writes no log files and uploads nothing.
package com.bytedance.android.alog;

import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

public class a {
    private static final AtomicLong size = new AtomicLong();
    private static volatile boolean closed;

    private static void write(int level, String tag, String msg) {
        if (closed) return;
        String text = String.valueOf(msg);
        size.addAndGet(text.length());
        Log.println(level, tag == null ? "Alog" : tag, text);
    }

    public static void f(String tag, String msg) { write(Log.VERBOSE, tag, msg); }

    public static void g(String tag, String msg) { write(Log.WARN, tag, msg); }

    public static void e(String tag, String msg) { write(Log.INFO, tag, msg); }

    public static void b(String tag, String msg) { write(Log.DEBUG, tag, msg); }

    public static void c(String tag, String msg) { write(Log.ERROR, tag, msg); }

    public static void a() { closed = true; }

    public static long d() { return size.get(); }

    public static void h() { }

    public static void i() { }
}
