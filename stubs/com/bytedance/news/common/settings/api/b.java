// Stand-in for the settings SDK fetcher interface (obfuscated com.bytedance.news.common.settings.api.b):
// S() fetches settings from the server (blocking).
package com.bytedance.news.common.settings.api;

public interface b {
    c S();
}
