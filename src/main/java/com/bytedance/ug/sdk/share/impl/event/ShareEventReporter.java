/*
 * Puts a status, URL and duration into one JSON object and hands it to
 * ShareManager.reportEventWithData under an event name. The two public methods differ only in that
 * name.
 */
package com.bytedance.ug.sdk.share.impl.event;

import com.bytedance.ug.sdk.share.manager.ShareManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports download outcomes of shared media to the host's event listener. status: 0 success,
 * 1 failure, 2 canceled.
 */
public class ShareEventReporter {
    public static void reportDownloadResult(int status, String url, long duration) {
        report("share_download_result", status, url, duration);
    }

    public static void reportDownloadMonitor(int status, String url, long duration) {
        report("share_download_monitor", status, url, duration);
    }

    private static void report(String event, int status, String url, long duration) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", status);
            data.put("url", url);
            data.put("duration", duration);
        } catch (JSONException e) {
            return;
        }
        ShareManager.getInstance().reportEventWithData(event, data);
    }
}
