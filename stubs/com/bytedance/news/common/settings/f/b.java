// Stand-in for the settings SDK's instance factory (obfuscated com.bytedance.news.common.settings.f.b):
// a(cls, creator) asks the creator first, then uses the public no-argument constructor.
package com.bytedance.news.common.settings.f;

public class b {
    public static <T> T a(Class<T> cls, c creator) {
        T value = creator == null ? null : creator.create(cls);
        if (value != null) return value;
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
    }
}
