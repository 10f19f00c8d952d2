// Stand-in for TTNet's growable char buffer (com.bytedance.frameworks.baselib.network.http.util.CharArrayBuffer):
// ensureCapacity, append, clear; toString() gives the text appended.
package com.bytedance.frameworks.baselib.network.http.util;

public final class CharArrayBuffer {
    private final StringBuilder buffer;

    public CharArrayBuffer(int capacity) {
        buffer = new StringBuilder(capacity);
    }

    public void ensureCapacity(int required) {
        buffer.ensureCapacity(buffer.length() + required);
    }

    public void append(String str) {
        buffer.append(str == null ? "null" : str);
    }

    public void clear() {
        buffer.setLength(0);
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
