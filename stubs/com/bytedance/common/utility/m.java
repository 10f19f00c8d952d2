// Stand-in for the ByteDance common utility string helper (obfuscated com.bytedance.common.utility.m):
// d(String) tells whether a string is null or empty.
package com.bytedance.common.utility;

public class m {
    public static boolean d(String s) {
        return s == null || s.length() == 0;
    }
}
