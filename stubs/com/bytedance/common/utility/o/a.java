// Stand-in for the ByteDance common utility manifest meta-data reader (obfuscated
// com.bytedance.common.utility.o.a): a(ctx, key) reads an int meta-data value (-1 if absent),
// b(ctx, key) a string one (null if absent), from the application's manifest.
package com.bytedance.common.utility.o;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class a {
    private static Bundle metaData(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData;
    }

    public static int a(Context context, String key) {
        try {
            Bundle b = metaData(context);
            if (b == null || !b.containsKey(key)) return -1;
            Object v = b.get(key);
            if (v instanceof Integer) return (Integer) v;
            return Integer.parseInt(String.valueOf(v));
        } catch (Exception e) {
            return -1;
        }
    }

    public static String b(Context context, String key) {
        try {
            Bundle b = metaData(context);
            if (b == null || !b.containsKey(key)) return null;
            Object v = b.get(key);
            return v == null ? null : String.valueOf(v);
        } catch (Exception e) {
            return null;
        }
    }
}
