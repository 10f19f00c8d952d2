// Stand-in for com.bytedance.common.utility.TextCodec. It decodes nothing: decode returns its
// input unchanged.
package com.bytedance.common.utility;

public class TextCodec {
    public static String decode(String text) {
        return text;
    }
}
