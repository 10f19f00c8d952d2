// Stand-in for a native Alog logger instance (com.bytedance.android.alog.Alog): g/h/f/c/d =
// verbose/warn/info/debug/error, a() closes. Same behaviour as the static front end `a`.
package com.bytedance.android.alog;

public class Alog {
    private volatile boolean closed;

    public void g(String tag, String msg) { if (!closed) com.bytedance.android.alog.a.f(tag, msg); }

    public void h(String tag, String msg) { if (!closed) com.bytedance.android.alog.a.g(tag, msg); }

    public void f(String tag, String msg) { if (!closed) com.bytedance.android.alog.a.e(tag, msg); }

    public void c(String tag, String msg) { if (!closed) com.bytedance.android.alog.a.b(tag, msg); }

    public void d(String tag, String msg) { if (!closed) com.bytedance.android.alog.a.c(tag, msg); }

    public void a() { closed = true; }
}
