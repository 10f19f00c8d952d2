/*
 * Reports each image load made for a share as one event through ShareManager.
 */
package com.bytedance.ug.sdk.share.core.event;

import com.bytedance.ug.sdk.share.manager.ShareManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome and time of the image loads made for shares.
 */
public class ShareStats {
    public static void report(boolean success, String url, long duration) {
        JSONObject data = new JSONObject();
        try {
            // The status is the inverse of the flag. For example, report(true, url, 120) sends
            // status 0 and duration 120, and a failed load sends status 1.
            data.put("status", success ? 0 : 1);
            data.put("url", url);
            data.put("duration", duration);
        } catch (JSONException e) {
            return;
        }
        ShareManager.getInstance().reportEventWithData("ug_sdk_share_image_load", data);
    }
}
