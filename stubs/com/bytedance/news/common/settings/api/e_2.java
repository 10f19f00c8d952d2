// Stand-in for the settings SDK logger interface (obfuscated com.bytedance.news.common.settings.api.e):
// e(tag, msg) logs, b() = debug.
package com.bytedance.news.common.settings.api;

public interface e_2 {
    void e(String tag, String msg);

    boolean b();
}
