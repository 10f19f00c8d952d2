// Stand-in for the settings SDK's instance creator (obfuscated com.bytedance.news.common.settings.f.c).
package com.bytedance.news.common.settings.f;

public interface c {
    <T> T create(Class<T> cls);
}
