/*
 * Holds a URL and regex patterns that OfflineManager reads to build its offline engine.
 */
package com.bytedance.bytewebview.offline;

import java.util.List;
import java.util.regex.Pattern;

public class OfflineConfig {
    public String url;
    public List<Pattern> patterns;
}
