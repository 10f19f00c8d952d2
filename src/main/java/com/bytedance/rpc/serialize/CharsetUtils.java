package com.bytedance.rpc.serialize;

/**
 * Reads the charset parameter of a content type.
 */
public final class CharsetUtils {
    private CharsetUtils() {
    }

    /** The charset named in the content type, or the fallback when it names none. */
    public static String getCharset(String contentType, String fallback) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String param = part.trim();
                if (param.regionMatches(true, 0, "charset=", 0, 8)) {
                    String charset = param.substring(8).trim().replace("\"", "");
                    if (!charset.isEmpty()) {
                        return charset;
                    }
                }
            }
        }
        return fallback;
    }
}
