// Stand-in for the framwork SDK's collection helper (com.bytedance.framwork.core.sdklib.util.c,
// obfuscated): a(collection) is true when it is null or empty.
package com.bytedance.framwork.core.sdklib.util;

import java.util.Collection;

public class c {
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
