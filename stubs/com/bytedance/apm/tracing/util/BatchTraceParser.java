// Stand-in for the APM SDK's batch trace parser (com.bytedance.apm.tracing.util.BatchTraceParser):
// toJsonArray() gives the record's data as a one-element array; it parses no batch format.
package com.bytedance.apm.tracing.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchTraceParser {
    public static JSONArray toJsonArray(JSONObject data) {
        JSONArray array = new JSONArray();
        if (data != null) array.put(data);
        return array;
    }
}
