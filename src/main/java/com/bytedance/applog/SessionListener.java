/*
 * Session callbacks carrying a time and a session id, registered through
 * AppLog2.registerSessionListener.
 */
package com.bytedance.applog;

import org.json.JSONObject;

public interface SessionListener {
    void onSessionStart(long time,String sid);
    void onSessionBatchEvent(long time,String currentSid,JSONObject param);
}
