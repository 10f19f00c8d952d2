// Stand-in for the APK channel-block reader (obfuscated com.bytedance.reader_apk.c): b(Context)
// returns the channel written into the installed APK's signing block. This stand-in reads no APK
// block; it answers the system property "reader_apk.channel" if set, else null (no channel
// packed), so callers take their fallbacks.
package com.bytedance.reader_apk;

import android.content.Context;

public class c {
    public static String b(Context context) {
        return System.getProperty("reader_apk.channel");
    }
}
