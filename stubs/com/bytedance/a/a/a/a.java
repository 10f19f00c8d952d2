// Stand-in for the ALog facade (obfuscated com.bytedance.a.a.a.a): b/c/f = debug/info/warn,
// d(tag, msg, t) and e(tag, t) = error. Writes to android.util.Log.
package com.bytedance.a.a.a;

import android.util.Log;

public class a {
    public static void b(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void c(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void f(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
    public static void e(String tag, Throwable t) { Log.e(tag, "", t); }
}
