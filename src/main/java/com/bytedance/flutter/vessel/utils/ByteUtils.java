package com.bytedance.flutter.vessel.utils;

import android.util.Base64;

public class ByteUtils {
    /**
     * byte[] as is; a String is Base64 (as the data of Network.doRequest).
     */
    public static byte[] toArray(Object data) {
        if (data instanceof byte[]) {
            return (byte[]) data;
        }
        if (data instanceof String) {
            return Base64.decode((String) data, Base64.DEFAULT);
        }
        return new byte[0];
    }
}
