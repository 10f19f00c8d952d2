// Stand-in for the AppLog SDK's JSON helper (com.bytedance.applog.util.JsonUtils): copy puts every
// key of src into dst (dst values under the same key are replaced).
package com.bytedance.applog.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static void copy(JSONObject dst, JSONObject src) {
        if (dst == null || src == null) {
            return;
        }
        Iterator<String> keys = src.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                dst.put(key, src.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }
}
