/*
 * Sends one timing record per panel click, with a status and duration supplied by the caller,
 * through ShareManager under a fixed event name.
 */
package com.bytedance.ug.sdk.share.core.event;

import com.bytedance.ug.sdk.share.manager.ShareManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Timing of panel clicks: from the click to the share starting.
 */
public class ShareMonitor {
    /**
     * A shared click time, volatile so a value written on one thread is seen by others. This class
     * only declares it; callers compute the duration they pass in.
     */
    public static volatile long clickTimestamp;

    public static void monitorPanelClick(int status, long duration) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", status);
            data.put("duration", duration);
        } catch (JSONException e) {
            return;
        }
        ShareManager.getInstance().reportEventWithData("ug_sdk_share_panel_click_monitor", data);
    }
}
