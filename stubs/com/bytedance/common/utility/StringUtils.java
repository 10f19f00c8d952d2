// Stand-in for com.bytedance.common.utility.StringUtils: isEmpty only.
package com.bytedance.common.utility;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
