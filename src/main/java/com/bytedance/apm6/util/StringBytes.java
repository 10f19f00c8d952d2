/*
 * Encodes a string as UTF-8 bytes, giving null for a null or empty string and falling back to the
 * default charset if UTF-8 is rejected.
 */
package com.bytedance.apm6.util;

import java.io.UnsupportedEncodingException;

public final class StringBytes {

    public static byte[] toUtf8Bytes(String s) {
        byte[] bytes = null;
        try {
            if (null != s && s.length() > 0) {
                bytes = s.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            bytes = s.getBytes();
        }
        return bytes;
    }
}
