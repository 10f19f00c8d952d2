// Stand-in for TTNet's stream helpers: closes quietly.
package com.bytedance.frameworks.baselib.network.http.parser;

import java.io.Closeable;

public class c {
    public static void i(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
