/*
 * Callback taking a header JSON object, stored by AppLog2.setHeaderUpdater.
 */
package com.bytedance.applog;

import org.json.JSONObject;

public interface HeaderUpdater {
    void updateHeader(JSONObject header);
}
