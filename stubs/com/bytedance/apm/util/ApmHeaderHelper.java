// Stand-in for the APM SDK's report header builder (com.bytedance.apm.util.ApmHeaderHelper):
// fillHeader() adds nothing, so the header holds only what the caller put in.
package com.bytedance.apm.util;

import org.json.JSONObject;

public class ApmHeaderHelper {
    private static final ApmHeaderHelper INSTANCE = new ApmHeaderHelper();

    public static ApmHeaderHelper getInstance() {
        return INSTANCE;
    }

    public void fillHeader(JSONObject header) {
    }
}
