// Stand-in for TTNet's legacy pre-formatted header (com.ss.android.http.legacy.BufferedHeader): a
// Header that already holds its formatted "name: value" line.
package com.ss.android.http.legacy;

import com.bytedance.frameworks.baselib.network.http.util.CharArrayBuffer;

public interface BufferedHeader extends Header {
    CharArrayBuffer getBuffer();
}
