// Stand-in for the TTWebView SDK's statistics (absent, no registry): keeps the infos, events and
// statuses it is given in memory (readable through snapshot()); uploads nothing.
package com.bytedance.lynx.webview.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SdkStats {
    private static final Map<String, Object> INFOS = new LinkedHashMap<>();
    private static final List<Object[]> RECORDS = new ArrayList<>();

    public static synchronized void putInfo(String key, Object value) {
        INFOS.put(key, value);
    }

    public static synchronized void reportEvent(EventType type, Object value) {
        RECORDS.add(new Object[]{type, value});
    }

    public static synchronized void reportStatus(String flag, String status) {
        RECORDS.add(new Object[]{flag, status});
    }

    public static synchronized void upload(UploadData data) {
        RECORDS.add(new Object[]{"upload", data});
    }

    public static synchronized List<Object[]> snapshot() {
        return new ArrayList<>(RECORDS);
    }
}
